package com.calrefen.android.plugin.player;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * A rich-media ad's time is up: it is closed.
 */
final class AdTimeoutTask extends AdTimerTask {
	AdTimeoutTask(AdController adController) {
		super(adController, null);
	}

	@Override
	void onMainLooper() {
		adController.requestClose();
	}
}
