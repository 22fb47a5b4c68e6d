package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * Why an ad's viewability is measured the way it is.
 */
enum MrcReason {
	NONE, MRAID, PLAINIMAGE
}
