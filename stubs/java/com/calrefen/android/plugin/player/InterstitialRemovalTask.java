package com.calrefen.android.plugin.player;

import com.calrefen.android.plugin.sdk.YuMePlaybackStatus;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * An interstitial rich-media ad was removed: it ended COMPLETED.
 */
final class InterstitialRemovalTask extends AdTimerTask {
	InterstitialRemovalTask(AdController adController) {
		super(adController, YuMePlaybackStatus.COMPLETED);
	}
}
