package com.calrefen.android.sdk.banner;

/**
 * Part of the stand-in for the YuMe video-ad SDK core (com.calrefen.android.sdk), an ad service
 * that no registry serves and no server answers here.
 * How a banner shows.
 */
public enum YuMeBannerType {
	INLINE, INTERSTITIAL
}
