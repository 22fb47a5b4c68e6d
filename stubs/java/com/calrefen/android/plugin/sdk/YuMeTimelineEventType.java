package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK (its plugin interface, com.calrefen.android.plugin.sdk),
 * an ad service that no registry serves.
 * What a timeline event is bound to.
 */
public enum YuMeTimelineEventType {
	NONE, PLAYBACK_PERCENTAGE, ABSOLUTE_TIME_IN_SECONDS
}
