package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK (its plugin interface, com.calrefen.android.plugin.sdk),
 * an ad service that no registry serves.
 * What the viewer did to the ad.
 */
public enum YuMePlayerEventType {
	ACCEPT_INVITATION, CLOSE, COLLAPSE, EXPAND, MUTE, PAUSE, RESUME, SKIP, UNMUTE
}
