package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * Why an ad request ended without an ad, with the code the SDK logs.
 */
enum AdEventType {
	NONE(0), CREATIVE_ABSENT(1);

	private final int code;

	AdEventType(int code) {
		this.code = code;
	}

	int getCode() {
		return code;
	}
}
