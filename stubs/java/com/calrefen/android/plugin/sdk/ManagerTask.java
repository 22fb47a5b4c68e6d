package com.calrefen.android.plugin.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * A timer task of the playback manager's; its work runs on the main looper.
 */
abstract class ManagerTask extends TimerTask {
	final AdPlaybackManager manager;

	ManagerTask(AdPlaybackManager manager) {
		this.manager = manager;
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

	abstract void onMainLooper();
}
