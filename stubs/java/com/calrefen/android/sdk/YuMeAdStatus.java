package com.calrefen.android.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK core (com.calrefen.android.sdk), an ad service
 * that no registry serves and no server answers here.
 * Why an event came.
 */
public enum YuMeAdStatus {
	NONE, CACHED_AD_EXPIRED, REQUEST_FAILED, PLAYBACK_SUCCESS, PLAYBACK_FAILED
}
