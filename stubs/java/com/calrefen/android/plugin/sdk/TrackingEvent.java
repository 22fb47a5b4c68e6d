package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * What a tracker is hit for.
 */
enum TrackingEvent {
	UNKNOWN, IMPRESSION, CREATIVEVIEW, ZERO, TWENTYFIVE, FIFTY, SEVENTYFIVE, HUNDRED, PAUSE, RESUME, MUTE, UNMUTE, SKIP, CLICK, CLOSE, EXPAND, COLLAPSE, ACCEPTINVITATION, SURVEY, VIEWABILITY
}
