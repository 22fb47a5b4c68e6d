package com.calrefen.android.plugin.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * What the SDK tells the app of the ads played.
 */
final class EventNotifier {
	final List<YuMePlaybackStatus> statuses = new CopyOnWriteArrayList<YuMePlaybackStatus>();
	int adsStarted;

	void notifyAdStarted() {
		adsStarted++;
	}

	/** How the ad block's playback ended, for the app. */
	void notifyPlaybackStatus(YuMePlaybackStatus status) {
		statuses.add(status);
		Logger.getInstance().info("Playback status: " + status);
	}
}
