package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK (its plugin interface, com.calrefen.android.plugin.sdk),
 * an ad service that no registry serves.
 * The SDK's side, which the player plugin reports to; the SDK hands it in.
 */
public interface YuMePluginPlayerInterface {
	void YuMePluginPlayer_TimelineEventOccured(YuMeTimelineEventType eventType, int value) throws YuMePluginException;

	void YuMePluginPlayer_ClickEventOccured(int assetId) throws YuMePluginException;

	void YuMePluginPlayer_PlayerEventOccured(YuMePlayerEventType eventType) throws YuMePluginException;

	void YuMePluginPlayer_SetSurveyStatus(YuMeSurveyStatus status) throws YuMePluginException;

	void YuMePluginPlayer_SetPlaybackStatus(YuMePlaybackStatus status) throws YuMePluginException;

	boolean YuMePluginPlayer_IsHAAccelerationSupportedByDevice() throws YuMePluginException;

	int YuMePluginPlayer_GetDuration() throws YuMePluginException;

	void YuMePluginPlayer_SetBaseAssetDuration(int duration) throws YuMePluginException;

	int YuMePluginPlayer_GetCurrentPosition() throws YuMePluginException;

	void YuMePluginPlayer_GetVideoResolution(int[] widthHeight) throws YuMePluginException;
}
