package com.calrefen.android.plugin.player;

import android.os.Handler;
import android.os.Looper;

import com.calrefen.android.plugin.sdk.YuMePlaybackStatus;

import java.util.TimerTask;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * A timer task of AdController's; its work runs on the main looper. An ending task reports
 * how the ad ended and that it is finished.
 */
abstract class AdTimerTask extends TimerTask {
	final AdController adController;
	private final YuMePlaybackStatus end;

	AdTimerTask(AdController adController, YuMePlaybackStatus end) {
		this.adController = adController;
		this.end = end;
	}

	@Override
	public final void run() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onMainLooper();
			}
		});
	}

	void onMainLooper() {
		PlayController.setPlaybackStatus(end);
		adController.playController.onAdFinished();
	}
}
