package com.calrefen.android.plugin.banner;

import android.graphics.Rect;

import java.util.Map;

/**
 * Part of the stand-in for the YuMe video-ad SDK's rich-media (MRAID) widget
 * (com.calrefen.android.plugin.banner), an ad renderer that can't be had here.
 * What the widget tells its owner, in five listeners.
 */
public final class YuMeAdWidgetDelegate {
	private YuMeAdWidgetDelegate() {
	}

	/** The ad's content arriving, or not. */
	public interface RequestListener {
		void onReceivedAd(YuMeAdWidget widget);

		void onFailedToReceiveAd(YuMeAdWidget widget, Exception exception);

		void onReceivedThirdPartyRequest(YuMeAdWidget widget, Map<String, String> params, Map<String, String> headers);

		void onEventProcessed(YuMeAdWidget widget, String eventName);
	}

	/** The widget on the screen. */
	public interface ActivityListener {
		void onAdRemoved(YuMeAdWidget widget);

		void onDetachedFromWindow(YuMeAdWidget widget);

		void onCloseButtonClick(YuMeAdWidget widget);

		void onExpanded(YuMeAdWidget widget);

		void onCollapsed(YuMeAdWidget widget);

		void onResized(YuMeAdWidget widget, Rect rect);

		void onLeavingApplication(YuMeAdWidget widget);

		boolean onOpenUrl(YuMeAdWidget widget, String url);
	}

	/** The widget's own browser. */
	public interface InternalBrowserListener {
		void onInternalBrowserPresented(YuMeAdWidget widget);

		void onInternalBrowserDismissed(YuMeAdWidget widget);
	}

	/** The rich-media ad's playback. */
	public interface RichMediaListener {
		void onAdImpression(YuMeAdWidget widget);

		void onAdVideoStart(YuMeAdWidget widget);

		void onAdVideoFirstQuartile(YuMeAdWidget widget);

		void onAdVideoMidpoint(YuMeAdWidget widget);

		void onAdVideoThirdQuartile(YuMeAdWidget widget);

		void onAdVideoComplete(YuMeAdWidget widget);

		void onAdPaused(YuMeAdWidget widget);

		void onAdResume(YuMeAdWidget widget);

		void onAdStopped(YuMeAdWidget widget);

		void onAdVolumeChange(YuMeAdWidget widget, boolean mute);

		void onAdUserClose(YuMeAdWidget widget);

		void onAdUserAcceptInvitation(YuMeAdWidget widget);

		void onAdClickThru(YuMeAdWidget widget);

		void onAdSkipped(YuMeAdWidget widget);

		void onAdError(YuMeAdWidget widget, boolean withoutCompanion);

		boolean onPlayVideo(YuMeAdWidget widget, String videoUrl);
	}

	/** Which device features the ad may use. */
	public interface FeatureSupportHandler {
		Boolean shouldSupportSMS(YuMeAdWidget widget);

		Boolean shouldSupportPhone(YuMeAdWidget widget);

		Boolean shouldSupportCalendar(YuMeAdWidget widget);

		Boolean shouldSupportStorePicture(YuMeAdWidget widget);

		boolean shouldAddCalendarEntry(YuMeAdWidget widget, String eventname);

		boolean shouldStorePicture(YuMeAdWidget widget, String pictureUrl);
	}
}
