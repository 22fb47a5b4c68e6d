package com.calrefen.android.plugin.player;

import android.view.View;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * Takes the ad's frame off the player activity's screen.
 */
final class DismissTask implements Runnable {
	DismissTask(PlayerActivity activity) {
	}

	@Override
	public void run() {
		if (PlayController.adLayout != null) {
			PlayController.adLayout.setVisibility(View.GONE);
		}
	}
}
