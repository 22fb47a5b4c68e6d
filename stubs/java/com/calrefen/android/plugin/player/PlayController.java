/*
 * Keeps the player's activity and ad frame in static fields that each constructor call overwrites,
 * and registers itself as YuMePlayerInterfaceImpl.playController, so the newest instance is the
 * one used. Player sizes come from the frame once it has a positive size and from the display
 * metrics before that. Playback statuses go to the plugin interface only when one is set, and its
 * exceptions are only printed.
 */
package com.calrefen.android.plugin.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.calrefen.android.plugin.sdk.YuMePlaybackStatus;
import com.calrefen.android.plugin.sdk.YuMePluginException;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * The player's controller: the activity and the frame the ad plays in, its size, and where the
 * end of an ad is reported (to the SDK's plugin interface).
 */
final class PlayController {
	static PlayerActivity playerActivity;
	static FrameLayout adLayout;
	static HttpModule httpModule = new HttpModule();
	static DisplaySettings displaySettings = new DisplaySettings();
	private static final Logger logger = Logger.getInstance();

	MediaType contentType = MediaType.IMAGE;
	boolean surveyShowing;
	/** How many ads have finished, by their end or their failure. */
	int adsFinished;

	PlayController(PlayerActivity activity, FrameLayout layout) {
		playerActivity = activity;
		adLayout = layout;
		YuMePlayerInterfaceImpl.playController = this;
	}

	static Activity getActivity() {
		return playerActivity;
	}

	static Context getContext() {
		return playerActivity;
	}

	static void prepareOrientationChange() {
		logger.debug("Orientation change requested.");
	}

	static boolean shouldHideExtraOverlays() {
		return false;
	}

	static void setPlaybackStatus(YuMePlaybackStatus status) {
		logger.info("Playback status: " + status);
		try {
			if (YuMePlayerInterfaceImpl.pluginInterface != null) {
				YuMePlayerInterfaceImpl.pluginInterface.YuMePluginPlayer_SetPlaybackStatus(status);
			}
		} catch (YuMePluginException e) {
			e.printStackTrace();
		}
	}

	void onAdFinished() {
		adsFinished++;
		logger.info("Ad finished.");
	}

	void setPlayerOrientation(int orientation) {
		playerActivity.setRequestedOrientation(orientation);
	}

	private DisplayMetrics metrics() {
		return playerActivity.getResources().getDisplayMetrics();
	}

	int getPlayerWidth() {
		return adLayout != null && adLayout.getWidth() > 0 ? adLayout.getWidth() : metrics().widthPixels;
	}

	int getPlayerHeight() {
		return adLayout != null && adLayout.getHeight() > 0 ? adLayout.getHeight() : metrics().heightPixels;
	}

	int getPortraitHeight() {
		return Math.max(metrics().widthPixels, metrics().heightPixels);
	}

	int getLandscapeHeight() {
		return Math.min(metrics().widthPixels, metrics().heightPixels);
	}

	String getOrientation() {
		return playerActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? "LANDSCAPE" : "PORTRAIT";
	}

	DeviceType getDeviceType() {
		return playerActivity.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? DeviceType.TABLET : DeviceType.PHONE;
	}

	int getStatusBarAndTitleBarHeight() {
		return 0;
	}

	void hideSurveyView() {
		logger.debug("Survey view hidden.");
	}

	void restorePlayerView() {
		if (adLayout != null) {
			adLayout.setVisibility(android.view.View.VISIBLE);
		}
	}

	void onSurveyCompleted() {
		logger.info("Survey completed.");
	}
}
