package com.calrefen.android.plugin.player;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * Which part of the player shows an overlay.
 */
enum OverlayHandler {
	ZONE_OVERLAY, CONTROLBAR_OVERLAY
}
