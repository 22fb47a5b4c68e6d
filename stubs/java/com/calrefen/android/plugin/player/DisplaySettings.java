package com.calrefen.android.plugin.player;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * How the player lays the ad out.
 */
final class DisplaySettings {
	/** Zone overlays stay behind the other views of the ad. */
	boolean zoneOverlaysBehind;
}
