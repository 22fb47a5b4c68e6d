package com.calrefen.android.sdk.banner;

import android.util.Log;

/**
 * Part of the stand-in for the YuMe video-ad SDK core (com.calrefen.android.sdk), an ad service
 * that no registry serves and no server answers here.
 * The banner module's log.
 */
public final class BannerLogger {
	private static final String TAG = "YuMeBanner";
	private static final BannerLogger instance = new BannerLogger();

	private BannerLogger() {
	}

	public static BannerLogger getInstance() {
		return instance;
	}

	public void debug(String msg) {
		Log.d(TAG, msg);
	}

	public void info(String msg) {
		Log.i(TAG, msg);
	}

	public void error(String msg) {
		Log.e(TAG, msg);
	}
}
