package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * What went wrong with an ad, for its error trackers.
 */
enum ErrorCode {
	CREATIVE_ABSENT, CREATIVE_UNSUPPORTED_FORMAT, INVALID_AD_INFO, RESPONSE_TIMED_OUT
}
