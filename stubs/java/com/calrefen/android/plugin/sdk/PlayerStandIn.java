package com.calrefen.android.plugin.sdk;

import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The ad player the SDK plays through: it keeps the ad it is given and, once started, runs its
 * timeline on the main looper (the due timeline events each second, then its end), reporting to
 * the SDK's side of the plugin interface.
 */
final class PlayerStandIn implements YuMePlayerInterface {
	private final SdkContext context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private YuMeAdInfo adInfo;
	private int second;
	/** What the player was told, for the log and the curious. */
	final List<String> calls = new CopyOnWriteArrayList<String>();
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			timeline(second);
			if (second >= adInfo.baseAssetDuration) {
				report(YuMePlaybackStatus.COMPLETED);
			} else {
				second++;
				handler.postDelayed(this, 1000);
			}
		}
	};

	PlayerStandIn(SdkContext context) {
		this.context = context;
	}

	/** The timeline events due at this second, and the ticks asked for, reported to the SDK. */
	private void timeline(int s) {
		int duration = Math.max(1, adInfo.baseAssetDuration);
		if (adInfo.timelineEventInterval > 0 && s % adInfo.timelineEventInterval == 0) {
			context.pluginInterface.YuMePluginPlayer_TimelineEventOccured(YuMeTimelineEventType.NONE, s);
		}
		if (adInfo.timelineEventsList != null) {
			for (YuMeTimelineEvent event : adInfo.timelineEventsList) {
				boolean due = event.eEventType == YuMeTimelineEventType.ABSOLUTE_TIME_IN_SECONDS ? event.value == s
						: event.eEventType == YuMeTimelineEventType.PLAYBACK_PERCENTAGE && event.value * duration / 100 == s;
				if (due) {
					context.pluginInterface.YuMePluginPlayer_TimelineEventOccured(event.eEventType, event.eventId);
				}
			}
		}
	}

	private void report(YuMePlaybackStatus status) {
		handler.removeCallbacks(tick);
		context.pluginInterface.YuMePluginPlayer_SetPlaybackStatus(status);
	}

	private void call(String what) {
		calls.add(what);
		Logger.getInstance().debug("Player: " + what);
	}

	public List<String> YuMePlayer_GetSupportedMimeTypes() {
		return new ArrayList<String>(Arrays.asList("video/mp4", "video/3gpp", "image/png", "image/jpeg", "image/gif", "text/html"));
	}

	public int YuMePlayer_GetProgressiveDownloadTimeoutSec() {
		return 10;
	}

	public YuMePlayerInfo YuMePlayer_GetPlayerInfo() {
		YuMePlayerInfo info = new YuMePlayerInfo();
		info.width = context.networkManager.deviceInfo.displayWidth;
		info.height = context.networkManager.deviceInfo.displayHeight;
		info.version = "stand-in";
		return info;
	}

	public void YuMePlayer_SetAdInfo(YuMeAdInfo adInfo, boolean linked, boolean showTimer) {
		this.adInfo = adInfo;
		call("ad " + adInfo.baseAssetID + " " + adInfo.eBaseAssetType + " " + adInfo.baseAssetUrl);
	}

	/** Plays the ad for its length; videos are played by the video player, which says when they end. */
	public void YuMePlayer_StartPlay(boolean startTimeline) {
		call("start " + adInfo.baseAssetID);
		if (startTimeline) {
			second = 0;
			handler.post(tick);
		}
	}

	public void YuMePlayer_StopPlay(boolean afterCompletion) {
		handler.removeCallbacks(tick);
		call("stop");
	}

	public void YuMePlayer_PauseAd() {
		handler.removeCallbacks(tick);
		call("pause");
	}

	public void YuMePlayer_ResumeAd() {
		handler.post(tick);
		call("resume");
	}

	public void YuMePlayer_ShowImage(int id) {
		call("show " + id);
	}

	public void YuMePlayer_HideImage(int id) {
		call("hide " + id);
	}

	public void YuMePlayer_ShowCountdown(int remainingSeconds, YuMeAssetType assetType) {
		call("countdown " + remainingSeconds);
	}

	public void YuMePlayer_SetControlBarVisibility(boolean visible, boolean animate, boolean showExtraOverlays) {
		call("control bar " + visible);
	}

	public void YuMePlayer_SetOverlaysVisibility(boolean visible) {
		call("overlays " + visible);
	}

	public void YuMePlayer_ShowLinkedAd(int baseAssetId, YuMeAdInfo adInfo, boolean startTimeline) {
		YuMePlayer_SetAdInfo(adInfo, true, false);
		YuMePlayer_StartPlay(startTimeline);
	}

	public void YuMePlayer_OpenClickURL(String url, String target, YuMeClickType clickType, String extra) {
		call("open " + url);
	}

	public void YuMePlayer_VideoStarted(RelativeLayout videoLayout) {
		call("video started");
	}

	public void YuMePlayer_VideoCompleted(YuMePlaybackStatus status) {
		report(status);
	}

	public boolean YuMePlayer_IsAdViewActive() {
		return true;
	}

	public int YuMePlayer_GetAdViewViewablePercentage() {
		return 100;
	}

	public boolean YuMePlayer_IsCalendarOperationsSupported() {
		return false;
	}

	public void YuMePlayer_ShowTransitionEffect(YuMeTransitionEffect effect) {
		call("transition " + effect);
	}

	public void YuMePlayer_AddEventToCalendar(String event) {
		call("calendar " + event);
	}
}
