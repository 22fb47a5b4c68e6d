package com.calrefen.android.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK core (com.calrefen.android.sdk), an ad service
 * that no registry serves and no server answers here.
 * Where prefetched ads are kept.
 */
public enum YuMeStorageMode {
	INTERNAL_STORAGE
}
