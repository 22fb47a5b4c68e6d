package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The next slate of an interactive ad loads.
 */
final class SlateLoadTask extends ManagerTask {
	private final String uuid;

	SlateLoadTask(AdPlaybackManager manager, String uuid) {
		super(manager);
		this.uuid = uuid;
	}

	@Override
	void onMainLooper() {
		manager.playAdFromSlate(uuid);
	}
}
