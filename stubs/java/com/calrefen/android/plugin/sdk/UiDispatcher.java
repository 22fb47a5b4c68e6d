package com.calrefen.android.plugin.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * Runs the playback manager's work on the UI thread.
 */
final class UiDispatcher {
	final SdkContext context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	UiDispatcher(SdkContext context) {
		this.context = context;
	}

	void runOnUiThread(Runnable runnable) {
		handler.post(runnable);
	}

	/** The playback manager starts the ad it has set up, on the UI thread. */
	void postStartAd() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				context.playbackManager().startAdPlayback();
			}
		});
	}
}
