package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The control bar and its overlays show.
 */
final class OverlayTimerTask extends ManagerTask {

	OverlayTimerTask(AdPlaybackManager manager) {
		super(manager);
	}

	@Override
	void onMainLooper() {
		manager.stopOverlayTimer();
		manager.setControlBarVisibility(true, true, true);
	}
}
