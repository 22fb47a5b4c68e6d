package com.calrefen.android.sdk.banner;

import com.google.android.gms.ads.doubleclick.AppEventListener;

/**
 * Part of the stand-in for the YuMe video-ad SDK core (com.calrefen.android.sdk), an ad service
 * that no registry serves and no server answers here.
 * Hands a DFP ad's app events to the view's status listener.
 */
final class DfpAppEventListener implements AppEventListener {
	private final YuMeAdView adView;
	private final YuMeAdView adViewRef;

	DfpAppEventListener(YuMeAdView ref, YuMeAdView adViewRef) {
		this.adView = ref;
		this.adViewRef = adViewRef;
	}

	@Override
	public void onAppEvent(String name, String info) {
		if (adView.statusListener != null) {
			adView.statusListener.yumeOnDFPAppEvent(adViewRef, name, info);
		}
	}
}
