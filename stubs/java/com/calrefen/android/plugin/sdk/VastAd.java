package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * A VPAID ad's VAST creative data.
 */
final class VastAd {
	private final String creativeData;

	VastAd(String creativeData) {
		this.creativeData = creativeData;
	}

	String getCreativeData() { return creativeData; }
}
