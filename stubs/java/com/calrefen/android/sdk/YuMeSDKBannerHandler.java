package com.calrefen.android.sdk;

import com.calrefen.android.sdk.banner.BannerLogger;
import com.calrefen.android.sdk.banner.YuMeAdView;
import com.calrefen.android.sdk.banner.YuMeBannerError;
import com.calrefen.android.sdk.banner.YuMeBannerType;

/**
 * Part of the stand-in for the YuMe video-ad SDK core (com.calrefen.android.sdk), an ad service
 * that no registry serves and no server answers here.
 * A YuMe rich-media banner's handler. It initializes, but no banner server answers, so it never
 * has a banner to show; removal and refresh succeed once initialized.
 */
public class YuMeSDKBannerHandler {
	private static final BannerLogger logger = BannerLogger.getInstance();
	public YuMeAdViewInfo adViewInfo;
	private final YuMeAdView view;
	private final int viewUniqueId;
	private boolean initialized;

	public YuMeSDKBannerHandler(YuMeAdView view, int viewUniqueId) {
		this.view = view;
		this.viewUniqueId = viewUniqueId;
	}

	public boolean isSdkInitialized() {
		return initialized;
	}

	public boolean initBanner() {
		initialized = true;
		return true;
	}

	public void showBanner() {
		logger.info(getMsgAppendedWithBannerHandle("showBanner(): no banner from " + view.serverUrl, viewUniqueId));
	}

	public boolean removeBanner() {
		return initialized;
	}

	public boolean refreshBanner() {
		return initialized;
	}

	public void resetLocalInfo() {
		adViewInfo = null;
	}

	public static String getBannerTypeStr(YuMeBannerType type) {
		return String.valueOf(type);
	}

	public static void loadBannerError(String msg, YuMeBannerError error) {
		logger.error(msg + " (" + error + ")");
	}

	public static String getMsgAppendedWithBannerHandle(String msg, int viewUniqueId) {
		return msg + " [banner " + viewUniqueId + "]";
	}
}
