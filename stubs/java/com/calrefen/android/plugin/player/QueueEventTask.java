package com.calrefen.android.plugin.player;

import java.util.ArrayList;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * Moves the player activity's queued event ids to the active ones, on the UI thread.
 */
final class QueueEventTask implements Runnable {
	private final PlayerActivity activity;

	QueueEventTask(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		synchronized (activity) {
			if (activity.pendingEventIds == null) {
				return;
			}
			if (activity.activeEventIds == null) {
				activity.activeEventIds = new ArrayList<Integer>();
			}
			activity.activeEventIds.addAll(activity.pendingEventIds);
			activity.pendingEventIds.clear();
		}
	}
}
