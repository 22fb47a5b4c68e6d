package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The SDK's version, as ad requests give it.
 */
final class SdkVersionProvider {
	private SdkVersionProvider() {
	}

	static String getVersion() {
		return "0.1-stand-in";
	}
}
