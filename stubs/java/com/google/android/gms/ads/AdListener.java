package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (pre-20 API), which no registry serves: the listener the ad
 * views and interstitials call back. No ad server is reachable, so only onAdFailedToLoad is called.
 */
public abstract class AdListener {
	public void onAdLoaded() {}
	public void onAdFailedToLoad(int errorCode) {}
	public void onAdOpened() {}
	public void onAdClosed() {}
	public void onAdLeftApplication() {}
}
