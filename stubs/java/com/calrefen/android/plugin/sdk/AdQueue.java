package com.calrefen.android.plugin.sdk;

import java.util.LinkedList;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * A queue of ads to play, in order.
 */
class AdQueue {
	private final LinkedList<AdEntry> ads = new LinkedList<AdEntry>();

	synchronized void add(AdEntry ad) {
		ads.add(ad);
	}

	synchronized boolean hasNextAd() {
		return !ads.isEmpty();
	}

	synchronized AdEntry nextAd() {
		return ads.poll();
	}
}
