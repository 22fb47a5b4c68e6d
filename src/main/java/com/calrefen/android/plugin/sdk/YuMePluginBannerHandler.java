/*
 * Parses a banner playlist response, takes its first placement, picks that placement's best media
 * file and builds a widget for an image, MRAID or VPAID banner, which it adds next to the host
 * banner view. The handler registers itself as every listener on the widget. It turns the widget's
 * callbacks into tracking calls on adContext.tracker and into SDK events through
 * adContext.eventDispatcher or the plugin adapter. Remote rich-media content is fetched through
 * adContext.richMediaFetcher, with this handler passed as the callback. selectedBanner, adWidget
 * and refreshPending are shared state across all of these paths.
 */
package com.calrefen.android.plugin.sdk;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calrefen.android.plugin.banner.YuMeAdWidget;
import com.calrefen.android.plugin.banner.YuMeAdWidgetDelegate.ActivityListener;
import com.calrefen.android.plugin.banner.YuMeAdWidgetDelegate.FeatureSupportHandler;
import com.calrefen.android.plugin.banner.YuMeAdWidgetDelegate.InternalBrowserListener;
import com.calrefen.android.plugin.banner.YuMeAdWidgetDelegate.RequestListener;
import com.calrefen.android.plugin.banner.YuMeAdWidgetDelegate.RichMediaListener;
import com.calrefen.android.sdk.YuMeAdBlockType;
import com.calrefen.android.sdk.YuMeAdEvent;
import com.calrefen.android.sdk.YuMeAdStatus;
import com.calrefen.android.sdk.banner.YuMeAdView;
import com.calrefen.android.sdk.banner.YuMeBannerType;

import java.util.ArrayList;
import java.util.Map;

public class YuMePluginBannerHandler implements ActivityListener,
		FeatureSupportHandler, InternalBrowserListener, RequestListener,
		RichMediaListener, YuMeBannerHandlerInterface {
	/**
	 * Holds the parser for the latest response. Each response replaces it, and clearPlaylist drops
	 * it.
	 */
	private PlaylistParser playlistParser;

	/**
	 * Stays null until a banner widget is built, so canRefreshBannerAd returns false before that.
	 */
	private YuMeAdWidget adWidget = null;
	/**
	 * getIndexOfRequiredBannerAssets reads this placement's isImage, isMraid and isVpaid flags, so
	 * it must be set before that call. isRequiredBannerAssetPresent also overwrites it.
	 */
	private Placement selectedBanner;
	/**
	 * Supplies the activity for new widgets, the layout params they reuse and the parent they are
	 * added to.
	 */
	private YuMeAdView bannerView;

	/**
	 * Supplies playlist state, tracker, dispatcher, fetcher and SDK bridge. Most callbacks use it
	 * without a null check, so it must come from the four-argument constructor.
	 */
	private AdConfig adContext = null;
	private static Logger logger = Logger.getInstance();
	private ArrayList<Placement> bannerPlaylist;
	/**
	 * While true, a collapse or a closed internal browser triggers refreshAd, and removeAd reports
	 * AD_COMPLETED. canRefreshBannerAd sets it and onAdRemoved clears it.
	 */
	private boolean refreshPending = false;

	/**
	 * Added to log lines by getMsgAppendedWithBannerHandle so each banner view's messages can be
	 * told apart.
	 */
	private int bannerViewId;
	// ------------------------------

	AdEventType adState = AdEventType.NONE;

	/**
	 * Leaves adContext and bannerView null, so this instance cannot dispatch events or build
	 * widgets.
	 */
	public YuMePluginBannerHandler() {
		super();
	}

	/**
	 * The FrameLayout argument is not stored.
	 */
	public YuMePluginBannerHandler(AdConfig adCtx, YuMeAdView view,
			FrameLayout layout, int bannerViewId) {
		adContext = adCtx;
		bannerView = view;
		this.bannerViewId = bannerViewId;
	}

	public void handleBannerPlaylistResponse(String adResponse) {
		logger.info(getMsgAppendedWithBannerHandle(
				"YuMePluginBannerHandler:handleBannerPlaylistResponse $$$$$$$$$$$$$$$$$$$",
				bannerViewId));
		playlistParser = null;
		// A parser bound to adContext, unlike the one built in didBannerResponseReceived.
		playlistParser = new PlaylistParser(adContext);
		playlistParser.parse(adResponse, YuMeAdBlockType.BANNER, false);
	}

	@Override
	public void didBannerResponseReceived(String xmlContent) {
		playlistParser = null;
		playlistParser = new PlaylistParser();
		playlistParser.parse(xmlContent, YuMeAdBlockType.BANNER, false);
	}

	@Override
	public void didBannerResponseFailed() {
		// Sends AD_NOT_READY and then AD_COMPLETED, both with REQUEST_FAILED.
		notifyAdAbsentAndCompletedEvents(YuMeAdStatus.REQUEST_FAILED,
				"Banner Request Error.");
	}

	@Override
	public void handleParsedBannerPlaylist(ArrayList<Placement> playlist) {
		// A null playlist means parsing failed. Any list, even an empty one, takes the selection
		// path below.
		if (playlist != null) {
			if (bannerPlaylist != null) {
				bannerPlaylist = null;
			}
			bannerPlaylist = playlist;
			// Drops only the parser. The new bannerPlaylist assigned above is kept.
			clearPlaylist();
			selectedBanner = null;

			if (bannerPlaylist != null && !bannerPlaylist.isEmpty()) {
				// Only the first placement is ever tried. Later entries are not used as fallbacks.
				selectedBanner = bannerPlaylist.get(0);
			}

			if (selectedBanner == null) {
				adContext.playlistState.adEventType = AdEventType.CREATIVE_ABSENT;
				notifyAdAbsentAndCompletedEvents(YuMeAdStatus.REQUEST_FAILED,
						"No Banner Received.");
				return;
			}

			// select the right creative
			String creativeURL = null;
			ArrayList<MediaFile> creative = selectedBanner.creatives.getMediaFiles();
			if (creative != null) {
				// This runs after selectedBanner is assigned, because the index search reads that
				// placement's flags.
				int streamIndex = getIndexOfRequiredBannerAssets(creative);
				if (streamIndex != -1) {
					MediaFile convertCreative = creative.get(streamIndex);
					if (convertCreative != null) {
						creativeURL = convertCreative.getPreferredUrl();
						// The preferred URL is used when non-empty, otherwise the plain URL. With
						// no eligible asset, creativeURL stays null and becomes the playback URL;
						// a rich-media banner then reports no banner.
						if (!StringUtils.isNotEmpty(creativeURL)) {
							creativeURL = convertCreative.getUrl();
						}
					}
				}
			}

			logger.info("Selected Banner Url: " + creativeURL + "(Banner View: "
					+ bannerView + ")");

			// May be null when no media file qualified. The rich-media branch below turns that
			// into CREATIVE_ABSENT.
			selectedBanner.playbackUrl = creativeURL;

			// Tell the SDK we are ready
			notifyBannerEvent(YuMeAdEvent.AD_READY_TO_PLAY, YuMeAdStatus.NONE,
					null);

			// AD_READY_TO_PLAY has already gone out before any widget exists; AD_PLAYING follows
			// later, in onReceivedAd. A placement that is neither image, MRAID nor VPAID gets no
			// widget here.
			if (selectedBanner.isImage) {
				String playbackUrl = selectedBanner.playbackUrl;

				adWidget = new YuMeAdWidget(bannerView.activity);
				adWidget.setAdType("IMAGE");

				adWidget.setImageAdUrl(playbackUrl);
				// A click tag is set only when the click-through URL is non-empty.
				if ((selectedBanner != null) && (selectedBanner.trackingInfo != null)
						&& (StringUtils.isNotEmpty(selectedBanner.trackingInfo.getClickThroughUrl()))) {
					adWidget.setImageClickTag(selectedBanner.trackingInfo.getClickThroughUrl());
				}
				adWidget.setHASupportedByDevice(false);
				adWidget.setRequestListener(this);
				adWidget.setActivityListener(this);
				adWidget.setInternalBrowserListener(this);
				adWidget.setRichMediaListener(this);

				// Assumes the host view sits in a RelativeLayout, since its params are cast to
				// that type.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerView
						.getLayoutParams();
				adWidget.setLayoutParams(params);

				// The widget becomes a sibling of the host view. If the host has no parent, the
				// widget is built but never shown.
				if (bannerView != null && bannerView.getParent() != null) {
					((ViewGroup) bannerView.getParent()).addView(adWidget);
				}
			} else if (selectedBanner.isMraid || selectedBanner.isVpaid) {
				String playbackUrl = selectedBanner.playbackUrl;
				logger.debug("Banner : initRichMedia " + playbackUrl);
				if (playbackUrl == null) {
					adContext.playlistState.adEventType = AdEventType.CREATIVE_ABSENT;
					notifyAdAbsentAndCompletedEvents(YuMeAdStatus.REQUEST_FAILED, "No Banner Received.");
					return;
				}
				boolean isPlaybackUrl = (playbackUrl.indexOf("http://") == 0 || playbackUrl
						.indexOf("https://") == 0);
				if (isPlaybackUrl) {
					logger.debug("Banner : getRichMediaAdContent ");
					adContext.richMediaFetcher.fetch(playbackUrl, false, this);
				} else {
					playRichMediaAd(playbackUrl);
				}

			}
		} else {
			clearPlaylist();
			notifyAdAbsentAndCompletedEvents(YuMeAdStatus.REQUEST_FAILED,
					"Banner Response Parsing Failed.");
		}
	}

	/**
	 * Assigns selectedBanner as a side effect whenever banner is non-null, even when it then
	 * returns false. The index search depends on that assignment.
	 */
	@Override
	public boolean isRequiredBannerAssetPresent(Placement banner) {
		if ((banner != null)) {
			selectedBanner = banner;
			if ((banner.creatives != null)
					&& (getIndexOfRequiredBannerAssets(banner.creatives.getMediaFiles()) != -1)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean isValidPlaylistResponseReceived(Placement banner) {
		// Only the first media file's banner type is compared with the host view's eBannerType,
		// ignoring case. For example, "Inline" with INLINE gives true, and "interstitial" with
		// INLINE gives false. A missing type stays "", which fails both tests before bannerView is
		// read.
		boolean bCanServeBannerAd = false;
		String bannerType = "";
		if (banner != null && banner.creatives != null && null != banner.creatives.getMediaFiles()
				&& banner.creatives.getMediaFiles().size() > 0
				&& banner.creatives.getMediaFiles().get(0).getBannerType() != null) {
			bannerType = banner.creatives.getMediaFiles().get(0).getBannerType();
		}
		if (bannerType.equalsIgnoreCase("interstitial")
				&& this.bannerView.eBannerType
						.equals(YuMeBannerType.INTERSTITIAL)) {
			bCanServeBannerAd = true;
		} else if (bannerType.equalsIgnoreCase("inline")
				&& this.bannerView.eBannerType.equals(YuMeBannerType.INLINE)) {
			bCanServeBannerAd = true;
		}

		if (bCanServeBannerAd == false) {
			logger.debug("bCanServeBannerAd " + bCanServeBannerAd
					+ "user preference and ad response are NOT matching");
		} else {
			logger.debug("bCanServeBannerAd " + bCanServeBannerAd
					+ "user preference and ad response are matching");
		}
		return bCanServeBannerAd;
	}

	// ---------------------------------------------------------------

	private void clearPlaylist() {
		// Leaves bannerPlaylist and selectedBanner unchanged.
		if (playlistParser != null) {
			playlistParser = null;
		}
	}

	// ---------------------------------------------------------------

	private void playRichMediaAd(String playbackUrl) {
		logger.debug("Banner : playRichMediaAd Content " + playbackUrl);
		// Null or empty content marks CREATIVE_ABSENT and sends the absent and completed pair.
		if (playbackUrl != null && StringUtils.isNotEmpty(playbackUrl)) {

			// Defaults to inline. The first media file's type is used only for non-VPAID
			// placements, so a VPAID banner is always laid out inline.
			String bannerType = "inline";
			if ((selectedBanner != null) && (selectedBanner.creatives != null)
					&& (null != selectedBanner.creatives.getMediaFiles())
					&& (selectedBanner.creatives.getMediaFiles().size() > 0)
					&& (!selectedBanner.isVpaid)
					&& (selectedBanner.creatives.getMediaFiles().get(0).getBannerType() != null)) {
				bannerType = selectedBanner.creatives.getMediaFiles().get(0).getBannerType();
			}
			if (bannerType.equalsIgnoreCase("interstitial")) {
				adWidget = new YuMeAdWidget(bannerView.activity, true);
				// The interstitial is sized to the full system display in pixels, taken from the
				// system resources rather than the activity's window.
				Resources resources = Resources.getSystem();
				DisplayMetrics displayMetrics = resources.getDisplayMetrics();
				int width = displayMetrics.widthPixels;
				int height = displayMetrics.heightPixels;
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
				adWidget.setLayoutParams(params);
			} else {
				adWidget = new YuMeAdWidget(bannerView.activity);
				// Uses the larger of the host's current size and its max fields. For example,
				// width 320 with maxWidth 300 gives 320. Before layout, getWidth returns 0, so the
				// max fields win.
				adWidget.maxWidth = bannerView.getWidth() > bannerView.maxWidth ? bannerView
						.getWidth() : bannerView.maxWidth;
				adWidget.maxHeight = bannerView.getHeight() > bannerView.maxHeight ? bannerView
						.getHeight() : bannerView.maxHeight;
				RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) bannerView
						.getLayoutParams();
				// The margins tell the widget where the host banner sits inside its parent.
				adWidget.viewLeft = parentParams.leftMargin;
				adWidget.viewTop = parentParams.topMargin;

				RelativeLayout.LayoutParams bannerLayoutParams = (RelativeLayout.LayoutParams) bannerView
						.getLayoutParams();
				if (bannerLayoutParams != null) {
					logger.debug("layoutParams1 " + bannerLayoutParams.leftMargin + " "
							+ bannerLayoutParams.topMargin + " "
							+ bannerLayoutParams.rightMargin + " "
							+ bannerLayoutParams.bottomMargin);
				}
				adWidget.setLayoutParams(bannerLayoutParams);
			}
			adWidget.setBackgroundColor(0xff0000);

			// MRAID shows a close button. VPAID hides it and also gets the creative data from
			// vastAd when present.
			if (selectedBanner.isMraid) {
				adWidget.setAdType("MRAID");
				adWidget.setShowCloseButton(true);
			} else if (selectedBanner.isVpaid) {
				adWidget.setAdType("VPAID");
				adWidget.setShowCloseButton(false);
				if (selectedBanner.vastAd != null) {
					adWidget.setVastAdCreativeData(selectedBanner.vastAd.getCreativeData());
				}
			}

			adWidget.setRichMediaAdContent(playbackUrl);
			adWidget.setHASupportedByDevice(false);
			adWidget.setRequestListener(this);
			adWidget.setActivityListener(this);
			adWidget.setInternalBrowserListener(this);
			adWidget.setRichMediaListener(this);
			// Only the rich-media path registers the feature-support handler, so the
			// should-support queries below apply only there.
			adWidget.setFeatureSupportHandler(this);

			if (bannerView != null && bannerView.getParent() != null) {
				((ViewGroup) bannerView.getParent()).addView(adWidget);
			}
		} else {
			adContext.playlistState.adEventType = AdEventType.CREATIVE_ABSENT;
			notifyAdAbsentAndCompletedEvents(YuMeAdStatus.REQUEST_FAILED,
					"No Banner Received.");
		}
	}

	public void onRichMediaPlaylistComplete(String bannerContents, int index) {
		logger.debug("Banner : onRichMediaPlaylistComplete ");
		// The index argument is ignored. The fetched contents go to playRichMediaAd as the ad
		// content.
		playRichMediaAd(bannerContents);
	}

	// ---------------------------------------------------------------

	public int getIndexOfRequiredBannerAssets(ArrayList<MediaFile> cdata) {
		// cdata must be non-null and selectedBanner already set. A file qualifies with a non-null
		// MIME type and a non-empty URL. For an image placement, the MIME type must contain
		// "image". For an MRAID or VPAID placement, apiFramework must be "mraid" or "vpaid",
		// ignoring case. The highest priority above zero wins, and ties keep the earlier index.
		// For example, priorities [0,3,3] give 1, [0,0] gives 0 and no qualifying file gives -1.
		int length = cdata.size(); // Number of choices
		int match = -1;
		int firstMatch = -1;
		int bestMatchScore = 0;

		for (int streamIndex = 0; streamIndex < length; streamIndex++) {
			MediaFile current = cdata.get(streamIndex);
			// Check all needed features
			if (current != null) {
				String mimeType = current.getMimeType();
				if ((mimeType != null)
						&& StringUtils.isNotEmpty(current.getUrl())
						&& (selectedBanner.isImage ? mimeType.contains("image")
								: (selectedBanner.isMraid || selectedBanner.isVpaid)
										&& StringUtils.isNotEmpty(current.getApiFramework())
										&& (current.getApiFramework().equalsIgnoreCase("mraid") || current
												.getApiFramework().equalsIgnoreCase("vpaid")))) {
					int score = current.getPriority();
					if (firstMatch == -1) {
						firstMatch = streamIndex;
					}
					if (bestMatchScore < score) {
						bestMatchScore = score;
						match = streamIndex;
					}
				}
			}
		}
		if (match == -1 && firstMatch >= 0) {
			// no asset scored above zero, so take the first supported one
			match = firstMatch;
		}
		return match;
	}

	// ---------------------------------------------------------------

	public void notifyAdAbsentAndCompletedEvents(YuMeAdStatus adStatus,
			String eventInfo) {
		// Notify that the ad is absent, then notify ad completed
		String logstr = adState != AdEventType.NONE ? Integer
				.toString(adState.getCode()) : null;
		// With adState NONE, the caller's text is sent, such as "No Banner Received.". Otherwise
		// the adState code as a string replaces it. AD_COMPLETED always carries null info.
		logstr = (null != logstr) ? logstr : eventInfo;
		notifyBannerEvent(YuMeAdEvent.AD_NOT_READY, adStatus, logstr);
		notifyBannerEvent(YuMeAdEvent.AD_COMPLETED, adStatus, null);
	}

	// ---------------------------------------------------------------

	public void notifyBannerEvent(YuMeAdEvent adEvent, YuMeAdStatus adStatus,
			String eventInfo) {
		String str = "Notifying Banner Event to SDK: " + adEvent
				+ " adStatus " + adStatus + " event info " + eventInfo;
		logger.info(getMsgAppendedWithBannerHandle(str, bannerViewId));
		logger.debug("notifyBannerEvent inside pluging event " + adEvent + " "
				+ "adStatus : " + adStatus + " event info : " + eventInfo);
		// Every banner event flows through here, so adContext must be non-null.
		adContext.eventDispatcher.dispatch(adEvent, adStatus, eventInfo);
	}

	// ---------------------------------------------------------------

	public static String getMsgAppendedWithBannerHandle(String str, int id) {
		// For example, str "X" and id 7 give "########## X{{{BannerViewUniqueId :7}}} ##########",
		// with no space before the braces.
		StringBuilder sb = new StringBuilder();
		sb.append("##########");
		sb.append(" ");
		sb.append(str);
		sb.append("{{{BannerViewUniqueId :");
		sb.append(id);
		sb.append("}}}");
		sb.append(" ##########");
		return sb.toString();
	}

	// ---------------------------------------------------------------

	private void refreshAd() {
		logger.debug("Banner Refresh : refreshAd() Invoked (inside YuMePluginBannerHandler.java) ");
		// refreshPending turns true only after canRefreshBannerAd finds a widget, so the callers
		// that check it reach here with adWidget set. The old ad is removed before the adapter is
		// asked for a new banner.
		if (adWidget.canRefreshAd()) {
			removeAd();
			logger.debug("Banner Refresh : refreshAd() Invoked (inside YuMePluginBannerHandler.java) adView.canRefreshAd() : true");
			if (adContext != null && adContext.sdkBridge != null
					&& adContext.sdkBridge.pluginAdapter != null) {
				adContext.sdkBridge.pluginAdapter.YuMePluginAdapter_RefreshBanner();
			}
		}
	}

	// ---------------------------------------------------------------

	final void removeAd() {
		logger.debug("Banner : removeAd invoked");
		// A pending refresh counts as a successful playback, so completion is reported before the
		// widget is torn down.
		if (refreshPending) {
			notifyBannerEvent(YuMeAdEvent.AD_COMPLETED,
					YuMeAdStatus.PLAYBACK_SUCCESS, "ad playback successful.");
		}
		if (adWidget != null) {
			adWidget.removeAd();
		}
	}

	// ---------------------------------------------------------------

	public boolean canRefreshBannerAd() {
		if (adWidget == null) {
			return false;
		}

		// The flag is set even if the widget then answers false, and it stays set until
		// onAdRemoved.
		refreshPending = true;
		logger.debug("Banner Refresh : canRefreshBannerAd Invoked (inside YuMePluginBannerHandler.java) ");
		return adWidget.canRefreshAd();
	}

	// **************************************

	// void YuMeAdWidgetDelegate methods

	// **************************************/

	@Override
	public void onFailedToReceiveAd(YuMeAdWidget view, Exception exception) {
		logger.debug("Banner : onFailedToReceiveAd Exception:" + exception);
		// Unlike notifyAdAbsentAndCompletedEvents, this sends the CREATIVE_ABSENT code as info and
		// completes with PLAYBACK_FAILED rather than repeating the request status.
		String logstr = Integer.toString(AdEventType.CREATIVE_ABSENT.getCode());

		notifyBannerEvent(YuMeAdEvent.AD_NOT_READY,
				YuMeAdStatus.REQUEST_FAILED, logstr);

		notifyBannerEvent(YuMeAdEvent.AD_COMPLETED,
				YuMeAdStatus.PLAYBACK_FAILED, null);
	}

	// ---------------------------------------------------------------

	@Override
	public boolean shouldAddCalendarEntry(YuMeAdWidget adView,
			String calendarEntry) {
		// Calendar entries are always accepted.
		return true;
	}

	// ---------------------------------------------------------------

	@Override
	public boolean shouldStorePicture(YuMeAdWidget adView, String base64EncodedImage) {
		// Picture storage is always accepted.
		return true;
	}

	// ---------------------------------------------------------------

	@Override
	public void onReceivedAd(YuMeAdWidget yuMeAdWidget) {
		logger.debug("Banner : onReceivedAd");
		// Tracks the impression with trackingInfo passed as both arguments, then reports
		// AD_PLAYING. This assumes selectedBanner is set.
		adContext.tracker.track(TrackingEvent.ZERO, selectedBanner.trackingInfo,
				selectedBanner.trackingInfo);
		notifyBannerEvent(YuMeAdEvent.AD_PLAYING, YuMeAdStatus.NONE, null);
	}

	// ---------------------------------------------------------------

	@Override
	public void onReceivedThirdPartyRequest(YuMeAdWidget yuMeAdWidget,
			Map<String, String> parameters, Map<String, String> systemKeys) {
		// Third-party requests are only logged and not acted on.
		logger.debug("Banner : onReceivedThirdPartyRequest properties:"
				+ parameters + " paramters:" + systemKeys);
	}

	// ---------------------------------------------------------------

	@Override
	public boolean onOpenUrl(YuMeAdWidget yuMeAdWidget, String url) {
		logger.debug("Banner : onOpenUrl : " + url);
		if (selectedBanner != null) {
			// The click is tracked, and AD_CLICKED goes straight to the plugin adapter rather than
			// through eventDispatcher. The method returns false to the widget.
			adContext.tracker.track(TrackingEvent.CLICK, null,
					selectedBanner.trackingInfo);
		}
		adContext.sdkBridge.pluginAdapter.YuMePluginAdapter_EventListener(null,
				YuMeAdEvent.AD_CLICKED, YuMeAdStatus.NONE, null);

		return false;

	}

	// ---------------------------------------------------------------

	@Override
	public void onLeavingApplication(YuMeAdWidget yuMeAdWidget) {
		logger.debug("Banner : onLeavingApplication");
		// Leaving the app removes the ad, and reports completion first if a refresh is pending.
		removeAd();
	}

	// ---------------------------------------------------------------

	@Override
	public void onDetachedFromWindow(YuMeAdWidget yuMeAdWidget) {
		logger.debug("Banner : onLeavingApplication");
		// Detaching from the window removes the ad the same way as leaving the application.
		removeAd();
	}

	// ---------------------------------------------------------------

	@Override
	public void onCloseButtonClick(YuMeAdWidget yuMeAdWidget) {
		logger.debug("Banner : onCloseButtonClick");
		// Only tracks the close. Removing the ad is left to the widget's own callbacks.
		if (selectedBanner != null) {
			adContext.tracker.track(TrackingEvent.CLOSE, null,
					selectedBanner.trackingInfo);
		}
	}

	// ---------------------------------------------------------------

	@Override
	public void onInternalBrowserPresented(YuMeAdWidget yuMeAdWidget) {
		// Presenting the internal browser is only logged.
		logger.debug("Banner : onInternalBrowserPresented");
	}

	// ---------------------------------------------------------------

	@Override
	public void onInternalBrowserDismissed(YuMeAdWidget yuMeAdWidget) {
		logger.debug("Banner : onInternalBrowserDismissed");
		// This is one of two points where a pending refresh actually runs.
		if (refreshPending) {
			refreshAd();
		}
	}

	// ---------------------------------------------------------------

	@Override
	public void onExpanded(YuMeAdWidget yuMeAdWidget) {
		logger.debug("Banner : onExpanded");
		if (selectedBanner != null) {
			// Tracks the expand event when a banner is selected.
			adContext.tracker.track(TrackingEvent.EXPAND, null,
					selectedBanner.trackingInfo);
		}
	}

	// ---------------------------------------------------------------

	@Override
	public void onResized(YuMeAdWidget adView, Rect frame) {
		// Resizes are only logged.
		logger.debug("Banner : onResized rect:" + frame);
	}

	// ---------------------------------------------------------------

	@Override
	public void onCollapsed(YuMeAdWidget yuMeAdWidget) {
		logger.debug("Banner : onCollapsed");
		// The pending refresh runs before COLLAPSE is tracked.
		if (refreshPending) {
			refreshAd();
		}
		if (selectedBanner != null) {
			adContext.tracker.track(TrackingEvent.COLLAPSE, null,
					selectedBanner.trackingInfo);
		}
	}

	// ---------------------------------------------------------------

	@Override
	public boolean onPlayVideo(YuMeAdWidget view, String url) {
		logger.debug("Banner : onPlayVideo url:" + url);
		// Returns false for every video URL, after logging it.
		return false;
	}

	// ---------------------------------------------------------------

	@Override
	public void onEventProcessed(YuMeAdWidget yuMeAdWidget, String eventName) {
		// Processed events are only logged.
		logger.debug("Banner : onEventProcessed request:" + eventName);
	}

	// -----------------------------------

	// Richmedia Delegate Methods

	// --------------------------------------

	@Override
	public void onAdImpression(YuMeAdWidget richMediaView) {
		// The rich-media callbacks from here on forward a tracking event, with selectedBanner's
		// trackingInfo as both arguments. Most assume a banner is selected.
		adContext.tracker.track(TrackingEvent.ZERO, selectedBanner.trackingInfo,
				selectedBanner.trackingInfo);
	}

	// ---------------------------------------------------------------

	@Override
	public void onAdError(YuMeAdWidget richMediaView, boolean withoutCompanion) {

	}

	// ---------------------------------------------------------------

	@Override
	public void onAdVideoStart(YuMeAdWidget richMediaView) {

	}

	// ---------------------------------------------------------------

	@Override
	public void onAdClickThru(YuMeAdWidget richMediaView) {
		// Handles a click-through the same way as onOpenUrl: track it, then send AD_CLICKED to the
		// adapter.
		if (selectedBanner != null) {
			adContext.tracker.track(TrackingEvent.CLICK, null,
					selectedBanner.trackingInfo);
		}
		adContext.sdkBridge.pluginAdapter.YuMePluginAdapter_EventListener(null,
				YuMeAdEvent.AD_CLICKED, YuMeAdStatus.NONE, null);
	}

	// ---------------------------------------------------------------

	@Override
	public void onAdVideoFirstQuartile(YuMeAdWidget richMediaView) {
		// The first quartile maps to TWENTYFIVE, the midpoint to FIFTY, the third quartile to
		// SEVENTYFIVE and completion to HUNDRED.
		adContext.tracker.track(TrackingEvent.TWENTYFIVE, selectedBanner.trackingInfo, selectedBanner.trackingInfo);
	}

	// ---------------------------------------------------------------

	@Override
	public void onAdVideoMidpoint(YuMeAdWidget richMediaView) {
		adContext.tracker.track(TrackingEvent.FIFTY, selectedBanner.trackingInfo, selectedBanner.trackingInfo);
	}

	// ---------------------------------------------------------------

	@Override
	public void onAdVideoThirdQuartile(YuMeAdWidget richMediaView) {
		adContext.tracker.track(TrackingEvent.SEVENTYFIVE,
				selectedBanner.trackingInfo, selectedBanner.trackingInfo);
	}

	// ---------------------------------------------------------------

	@Override
	public void onAdVideoComplete(YuMeAdWidget richMediaView) {
		adContext.tracker.track(TrackingEvent.HUNDRED, selectedBanner.trackingInfo, selectedBanner.trackingInfo);
	}

	// ---------------------------------------------------------------

	@Override
	public void onAdResume(YuMeAdWidget richMediaView) {
		adContext.tracker.track(TrackingEvent.RESUME, selectedBanner.trackingInfo, selectedBanner.trackingInfo);
	}

	// ---------------------------------------------------------------

	@Override
	public void onAdPaused(YuMeAdWidget richMediaView) {
		adContext.tracker.track(TrackingEvent.PAUSE, selectedBanner.trackingInfo, selectedBanner.trackingInfo);
	}

	// ---------------------------------------------------------------

	@Override
	public void onAdUserAcceptInvitation(YuMeAdWidget richMediaView) {
		adContext.tracker.track(TrackingEvent.ACCEPTINVITATION,
				selectedBanner.trackingInfo, selectedBanner.trackingInfo);
	}

	// ---------------------------------------------------------------

	@Override
	public void onAdUserClose(YuMeAdWidget richMediaView) {
		adContext.tracker.track(TrackingEvent.CLOSE, selectedBanner.trackingInfo, selectedBanner.trackingInfo);
	}

	// ---------------------------------------------------------------

	@Override
	public void onAdStopped(YuMeAdWidget richMediaView) {
		// Calls the widget directly, so no AD_COMPLETED is sent the way removeAd sends one during
		// a pending refresh.
		adWidget.removeAd();
	}

	// ---------------------------------------------------------------

	@Override
	public void onAdSkipped(YuMeAdWidget richMediaView) {
		adContext.tracker.track(TrackingEvent.SKIP, selectedBanner.trackingInfo, selectedBanner.trackingInfo);
	}

	// ---------------------------------------------------------------

	@Override
	public void onAdVolumeChange(YuMeAdWidget richMediaView, boolean muted) {
		// The muted flag picks MUTE or UNMUTE.
		if (muted) {
			adContext.tracker.track(TrackingEvent.MUTE, selectedBanner.trackingInfo,
					selectedBanner.trackingInfo);
		} else {
			adContext.tracker.track(TrackingEvent.UNMUTE, selectedBanner.trackingInfo, selectedBanner.trackingInfo);
		}
	}

	// ---------------------------------------------------------------

	@Override
	public void onAdRemoved(YuMeAdWidget richMediaView) {
		logger.debug("Banner : bIsAdRefreshCompleted " + refreshPending);
		// A removal during a pending refresh is tracked as HUNDRED. Then refreshPending and
		// adState are reset so the next banner starts clean.
		if (refreshPending) {
			if (selectedBanner != null) {
				adContext.tracker.track(TrackingEvent.HUNDRED, null,
						selectedBanner.trackingInfo);
			}
		}
		logger.debug("Banner : resetLocalInfo Invoked ");
		refreshPending = false;
		adState = AdEventType.NONE;
	}

	// ---------------------------------------------------------------

	@Override
	public Boolean shouldSupportSMS(YuMeAdWidget adView) {
		// SMS, phone, calendar and picture storage are all reported as supported.
		return true;
	}

	// ---------------------------------------------------------------

	@Override
	public Boolean shouldSupportPhone(YuMeAdWidget adView) {
		return true;
	}

	// ---------------------------------------------------------------

	@Override
	public Boolean shouldSupportCalendar(YuMeAdWidget adView) {
		return true;
	}

	// ---------------------------------------------------------------

	@Override
	public Boolean shouldSupportStorePicture(YuMeAdWidget adView) {
		return true;
	}
}
