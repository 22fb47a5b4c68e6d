package com.calrefen.android.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK core (com.calrefen.android.sdk), an ad service
 * that no registry serves and no server answers here.
 * Where the app's player is.
 */
public enum YuMeVideoPlaybackStatus {
	STARTED, COMPLETED, FAILED
}
