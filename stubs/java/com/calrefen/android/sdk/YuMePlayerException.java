package com.calrefen.android.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK core (com.calrefen.android.sdk), an ad service
 * that no registry serves and no server answers here.
 * A call the app's player refuses.
 */
public class YuMePlayerException extends Exception {
	public YuMePlayerException(String message) {
		super(message);
	}
}
