package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK (its plugin interface, com.calrefen.android.plugin.sdk),
 * an ad service that no registry serves.
 * The orientations an ad may play in.
 */
public enum YuMeOrientation {
	NONE, PORTRAIT_LANDSCAPE, PORTRAIT_ONLY, LANDSCAPE_ONLY
}
