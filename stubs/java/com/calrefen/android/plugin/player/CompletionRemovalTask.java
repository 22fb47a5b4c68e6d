package com.calrefen.android.plugin.player;

import com.calrefen.android.plugin.sdk.YuMePlaybackStatus;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * A rich-media ad was closed after its time: it ended COMPLETED.
 */
final class CompletionRemovalTask extends AdTimerTask {
	CompletionRemovalTask(AdController adController) {
		super(adController, YuMePlaybackStatus.COMPLETED);
	}
}
