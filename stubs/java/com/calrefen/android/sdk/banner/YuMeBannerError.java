package com.calrefen.android.sdk.banner;

/**
 * Part of the stand-in for the YuMe video-ad SDK core (com.calrefen.android.sdk), an ad service
 * that no registry serves and no server answers here.
 * Why a banner call failed.
 */
public enum YuMeBannerError {
	NOT_INITIALIZED
}
