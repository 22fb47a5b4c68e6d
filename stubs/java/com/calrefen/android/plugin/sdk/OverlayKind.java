package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * What an overlay of the playlist is.
 */
enum OverlayKind {
	DISPLAY, BUTTONS_ICONS, CONTROL, FLIP_ACTION, ZONE_OVERLAY, TIMER, PAUSED
}
