package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The control bar has been idle long enough: it hides.
 */
final class CbActiveTimerTask extends ManagerTask {

	CbActiveTimerTask(AdPlaybackManager manager) {
		super(manager);
	}

	@Override
	void onMainLooper() {
		manager.stopCbActiveTimer();
		manager.setControlBarVisibility(false, true, false);
	}
}
