package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * Hits a banner's trackers.
 */
final class Tracker {
	private final NetworkManager networkManager;

	Tracker(NetworkManager networkManager) {
		this.networkManager = networkManager;
	}

	void track(TrackingEvent event, TrackerSet eventTrackers, TrackerSet otherTrackers) {
		networkManager.hitTrackers(event, eventTrackers, otherTrackers, false);
	}
}
