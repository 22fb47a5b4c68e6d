package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * How the device reaches the network.
 */
enum YuMeConnectionType {
	NONE, WIFI, CELLULAR, ETHERNET
}
