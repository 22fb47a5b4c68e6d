package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The SDK's side of the player plugin: what the player reports goes to the playback manager.
 */
final class YuMePluginInterfaceImpl implements YuMePluginPlayerInterface {
	final YuMePluginAdapterInterface adapter;
	private final SdkContext context;

	YuMePluginInterfaceImpl(SdkContext context, YuMePluginAdapterInterface adapter) {
		this.context = context;
		this.adapter = adapter;
	}

	public void YuMePluginPlayer_TimelineEventOccured(YuMeTimelineEventType eventType, int value) {
		context.playbackManager().handleTimelineEvent(eventType, value);
	}

	public void YuMePluginPlayer_ClickEventOccured(int assetId) {
		context.playbackManager().onAssetClicked(assetId);
	}

	public void YuMePluginPlayer_PlayerEventOccured(YuMePlayerEventType eventType) {
		context.playbackManager().onPlayerEvent(eventType);
	}

	public void YuMePluginPlayer_SetSurveyStatus(YuMeSurveyStatus status) {
		context.playbackManager().onSurveyStatus(status);
	}

	public void YuMePluginPlayer_SetPlaybackStatus(YuMePlaybackStatus status) {
		context.playbackManager().onPlaybackFinished(status);
	}

	public boolean YuMePluginPlayer_IsHAAccelerationSupportedByDevice() {
		return true;
	}

	public int YuMePluginPlayer_GetDuration() {
		return 0;
	}

	public void YuMePluginPlayer_SetBaseAssetDuration(int duration) {
		context.playbackManager().onVideoDurationReceived(duration);
	}

	public int YuMePluginPlayer_GetCurrentPosition() {
		return 0;
	}

	public void YuMePluginPlayer_GetVideoResolution(int[] widthHeight) {
	}
}
