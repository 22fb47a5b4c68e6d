package com.calrefen.android.plugin.sdk;

import com.calrefen.android.sdk.YuMePlayerException;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * A tenth of the time an ad must be seen: it counts while enough of the ad is on the screen.
 */
final class MrcPollingTask extends ManagerTask {
	private final int minPercentage;

	MrcPollingTask(AdPlaybackManager manager, int minPercentage) {
		super(manager);
		this.minPercentage = minPercentage;
	}

	@Override
	void onMainLooper() {
		try {
			if (manager.player.YuMePlayer_GetAdViewViewablePercentage() >= minPercentage && ++manager.viewabilityPoll >= 10) {
				manager.stopMrcPolling();
				manager.hitViewabilityTracker(false);
			}
		} catch (YuMePlayerException e) {
			manager.stopMrcPolling();
		}
	}
}
