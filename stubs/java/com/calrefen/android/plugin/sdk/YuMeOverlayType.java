package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK (its plugin interface, com.calrefen.android.plugin.sdk),
 * an ad service that no registry serves.
 * Whether an overlay lies over the ad or in its control bar.
 */
public enum YuMeOverlayType {
	NONE, ZONE_OVERLAY, CONTROL_BAR_OVERLAY
}
