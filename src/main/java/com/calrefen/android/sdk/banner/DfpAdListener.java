/*
 * Forwards Google Mobile Ads lifecycle callbacks for a DFP banner or interstitial to the status
 * listener of a YuMeAdView, passing the second view reference as the event argument. Each callback
 * reads statusListener at the moment it fires and returns quietly when it is null. The listener
 * set later therefore still gets later events. Loading also records a manual impression when
 * enabled, and closing clears the view's interstitial, so it must be loaded again before it can be
 * shown.
 */
package com.calrefen.android.sdk.banner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

final class DfpAdListener extends AdListener {

	/**
	 * The view whose listener, logger and ad fields are read; adViewRef is only passed on to the
	 * listener.
	 */
	private YuMeAdView adView;
	private YuMeAdView adViewRef;
	
	public DfpAdListener(YuMeAdView adView, YuMeAdView adViewRef) {
		super();
		
		this.adView = adView;
		this.adViewRef = adViewRef;
	}
	
	// Method to delegate Ad Loaded event
	@Override
	public final void onAdLoaded() {
		// A manual impression is recorded only when the last load's qsParams turned it on and a
		// PublisherAdView exists.
		if (adView.manualImpressionsEnabled && adView.adView != null) {
			adView.adView.recordManualImpression();
		}
		if(adView.statusListener == null) {
			return;
		}
		adView.statusListener.yumeOnDFPAdLoaded(adViewRef);
	}
	
	// method to delegate Ad Failed to load event
	@Override
	public final void onAdFailedToLoad(int errorCode) {
		// Codes other than these four leave the reason empty, giving "onAdFailedToLoad ()"; the
		// raw code still reaches the listener.
		String errorReason = "";
			switch (errorCode) {
				case AdRequest.ERROR_CODE_INTERNAL_ERROR:
					errorReason = "Internal error";
					break;
				case AdRequest.ERROR_CODE_INVALID_REQUEST:
					errorReason = "Invalid request";
					break;
				case AdRequest.ERROR_CODE_NETWORK_ERROR:
					errorReason = "Network Error";
					break;
				case AdRequest.ERROR_CODE_NO_FILL:
					errorReason = "No fill";
					break;
		}
			
		String errorMessage = String.format(
				"onAdFailedToLoad (%s)",
				errorReason);
		

		adView.logger.error("onAdFailedToLoad() :" + errorMessage);
		
		if(adView.statusListener == null) {
			return;
		}
		adView.statusListener.yumeOnDFPAdFailedToLoad(adViewRef, errorCode);
	}
	
	// Method to delegate Ad Opened event
	@Override
	public final void onAdOpened() {
		if(adView.statusListener == null) {
			return;
		}
		adView.statusListener.yumeOnDFPAdOpened(adViewRef);
	}
	
	// Method to delegate Ad Closed event
	@Override
	public final void onAdClosed() {
		
		// Add for interstitial Ad
		adView.interstitialAd = null;
		
		if(adView.statusListener == null) {
			return;
		}
		adView.statusListener.yumeOnDFPAdClosed(adViewRef);
	}
	
	// Method to delegate Leaving Application event
	@Override
	public final void onAdLeftApplication() {
		if(adView.statusListener == null) {
			return;
		}
		adView.statusListener.yumeOnDFPAdLeftApplication(adViewRef);
	}

}
