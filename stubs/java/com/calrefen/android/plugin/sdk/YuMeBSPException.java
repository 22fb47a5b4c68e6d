package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * A call the platform refuses.
 */
final class YuMeBSPException extends Exception {
	YuMeBSPException(String message) {
		super(message);
	}
}
