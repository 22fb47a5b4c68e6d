package com.calrefen.android.plugin.player;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * Drops the player activity's pending UI updates, on the UI thread.
 */
final class ClearViewsTask implements Runnable {
	@Override
	public void run() {
		PlayerActivity activity = PlayController.playerActivity;
		if (activity != null) {
			activity.pendingEventIds = null;
			activity.activeEventIds = null;
		}
	}
}
