package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * A companion image of an ad.
 */
final class CompanionAd {
	private final String url;
	private final int duration;

	CompanionAd(String url, int duration) {
		this.url = url;
		this.duration = duration;
	}

	String getUrl() { return url; }
	int getDuration() { return duration; }
}
