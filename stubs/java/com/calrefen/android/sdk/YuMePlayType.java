package com.calrefen.android.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK core (com.calrefen.android.sdk), an ad service
 * that no registry serves and no server answers here.
 * Whether the app starts its ads or the viewer does.
 */
public enum YuMePlayType {
	AUTO_PLAY, CLICK_TO_PLAY
}
