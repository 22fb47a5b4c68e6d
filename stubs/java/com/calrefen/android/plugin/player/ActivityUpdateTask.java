package com.calrefen.android.plugin.player;

import android.view.WindowManager;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * Once the ad plays, its activity keeps the screen on.
 */
final class ActivityUpdateTask implements Runnable {
	private final PlayerActivity activity;

	ActivityUpdateTask(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
