package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The prefetched ads and the folder their assets were downloaded to.
 */
final class PrefetchManager extends AdQueue {
	final String cacheDir;

	PrefetchManager(String cacheDir) {
		this.cacheDir = cacheDir;
	}
}
