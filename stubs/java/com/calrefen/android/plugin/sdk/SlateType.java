package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * What a slate of an interactive ad shows.
 */
enum SlateType {
	IMAGE, VIDEO
}
