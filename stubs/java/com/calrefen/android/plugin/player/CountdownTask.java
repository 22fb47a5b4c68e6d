package com.calrefen.android.plugin.player;

import java.util.TimerTask;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * A rich-media video's second: the controller checks its progress.
 */
final class CountdownTask extends TimerTask {
	private final AdController adController;

	CountdownTask(AdController adController) {
		this.adController = adController;
	}

	@Override
	public void run() {
		adController.onCountdownTick();
	}
}
