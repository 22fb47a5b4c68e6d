package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The device's connection.
 */
final class YuMeNetworkInfo {
	YuMeConnectionType connectionType = YuMeConnectionType.WIFI;
	int bandwidth;
}
