package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * An ad's id and length, which its time-bound trackers go by.
 */
final class TimerBoundTrackers {
	boolean isInteractive;
	YuMeOrientation orientation = YuMeOrientation.NONE;
	private final String adId;
	private final int duration;
	private String creativeData;
	private boolean clickThroughDisabled;
	private String clickUrl;

	TimerBoundTrackers(String adId, int duration) {
		this.adId = adId;
		this.duration = duration;
	}

	String getAdId() { return adId; }
	int getDuration() { return duration; }
	String getCreativeData() { return creativeData; }
	boolean isClickThroughDisabled() { return clickThroughDisabled; }
	String getClickUrl() { return clickUrl; }
}
