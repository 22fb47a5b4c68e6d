package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads (pre-20 API): a full-screen ad. Every load is answered
 * "no fill" (see {@link NoFill}), so it is never loaded and show() does nothing.
 */
public class InterstitialAd {
	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		NoFill.answer("interstitial " + adUnitId, new NoFill.Source() {
			public AdListener listener() {
				return adListener;
			}
		});
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
