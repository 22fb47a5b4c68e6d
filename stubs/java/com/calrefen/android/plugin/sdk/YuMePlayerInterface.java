package com.calrefen.android.plugin.sdk;

import android.widget.RelativeLayout;

import com.calrefen.android.sdk.YuMePlayerException;

import java.util.List;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The ad player, as the SDK drives it.
 */
interface YuMePlayerInterface {
	List<String> YuMePlayer_GetSupportedMimeTypes() throws YuMePlayerException;
	int YuMePlayer_GetProgressiveDownloadTimeoutSec() throws YuMePlayerException;
	YuMePlayerInfo YuMePlayer_GetPlayerInfo() throws YuMePlayerException;
	void YuMePlayer_SetAdInfo(YuMeAdInfo adInfo, boolean linked, boolean showTimer) throws YuMePlayerException;
	void YuMePlayer_StartPlay(boolean startTimeline) throws YuMePlayerException;
	void YuMePlayer_StopPlay(boolean afterCompletion) throws YuMePlayerException;
	void YuMePlayer_PauseAd() throws YuMePlayerException;
	void YuMePlayer_ResumeAd() throws YuMePlayerException;
	void YuMePlayer_ShowImage(int id) throws YuMePlayerException;
	void YuMePlayer_HideImage(int id) throws YuMePlayerException;
	void YuMePlayer_ShowCountdown(int remainingSeconds, YuMeAssetType assetType) throws YuMePlayerException;
	void YuMePlayer_SetControlBarVisibility(boolean visible, boolean animate, boolean showExtraOverlays) throws YuMePlayerException;
	void YuMePlayer_SetOverlaysVisibility(boolean visible) throws YuMePlayerException;
	void YuMePlayer_ShowLinkedAd(int baseAssetId, YuMeAdInfo adInfo, boolean startTimeline) throws YuMePlayerException;
	void YuMePlayer_OpenClickURL(String url, String target, YuMeClickType clickType, String extra) throws YuMePlayerException;
	void YuMePlayer_VideoStarted(RelativeLayout videoLayout) throws YuMePlayerException;
	void YuMePlayer_VideoCompleted(YuMePlaybackStatus status) throws YuMePlayerException;
	boolean YuMePlayer_IsAdViewActive() throws YuMePlayerException;
	int YuMePlayer_GetAdViewViewablePercentage() throws YuMePlayerException;
	boolean YuMePlayer_IsCalendarOperationsSupported() throws YuMePlayerException;
	void YuMePlayer_AddEventToCalendar(String event) throws YuMePlayerException;
	void YuMePlayer_ShowTransitionEffect(YuMeTransitionEffect effect) throws YuMePlayerException;
}
