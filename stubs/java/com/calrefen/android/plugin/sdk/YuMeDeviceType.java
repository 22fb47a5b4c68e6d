package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The kind of device.
 */
enum YuMeDeviceType {
	PHONE, TABLET, TELEVISION
}
