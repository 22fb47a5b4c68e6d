package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * How the player gets an asset: from a file or while it downloads.
 */
public enum YuMePlayMode {
	LOCAL_FILE, PROGRESSIVE
}
