package com.calrefen.android.plugin.player;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * Where an asset's playback is.
 */
enum PlayState {
	NONE, PLAYING, PAUSED, COMPLETED, FAILED, TIMED_OUT
}
