package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK (its plugin interface, com.calrefen.android.plugin.sdk),
 * an ad service that no registry serves.
 * How an ad's playback ended.
 */
public enum YuMePlaybackStatus {
	COMPLETED, FAILED, INTERRUPTED, TIMED_OUT
}
