package com.calrefen.android.plugin.player;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * The kind of device the ad plays on.
 */
enum DeviceType {
	PHONE, TABLET, TELEVISION
}
