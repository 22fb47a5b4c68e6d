package com.calrefen.android.plugin.player;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * The player's settings from the SDK.
 */
final class PlayerConfig {
	/** Seconds a video may stall before it counts as timed out (0: the player's default). */
	int videoTimeoutInterval;
}
