package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The storage quota left over by earlier downloads, which later ones may use.
 */
final class BandwidthMonitor {
	private static float quota;

	private BandwidthMonitor() {
	}

	static synchronized void addQuota(float amount) {
		quota += amount;
	}

	/** Takes the amount from the quota when there is enough of it. */
	static synchronized boolean consumeQuota(long amount) {
		if (amount > quota) {
			return false;
		}
		quota -= amount;
		return true;
	}
}
