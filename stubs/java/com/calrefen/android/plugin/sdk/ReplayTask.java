package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The slate being shown plays again.
 */
final class ReplayTask extends ManagerTask {

	ReplayTask(AdPlaybackManager manager) {
		super(manager);
	}

	@Override
	void onMainLooper() {
		manager.cancelReplay();
		manager.playAdFromSlate(null);
	}
}
