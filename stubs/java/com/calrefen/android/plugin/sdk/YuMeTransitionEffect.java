package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * How one slate gives way to the next.
 */
public enum YuMeTransitionEffect {
	NONE, FLIP
}
