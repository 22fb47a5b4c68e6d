package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK (its plugin interface, com.calrefen.android.plugin.sdk),
 * an ad service that no registry serves.
 * A tracking point on the ad's timeline: at a percentage or at a second.
 */
public class YuMeTimelineEvent {
	public YuMeTimelineEventType eEventType;
	public int value;
	public int eventId;
}
