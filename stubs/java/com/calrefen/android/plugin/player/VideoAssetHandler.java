package com.calrefen.android.plugin.player;

import android.widget.FrameLayout;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * A video ad's asset. The app's own player plays the video; this keeps its state.
 */
final class VideoAssetHandler {
	static boolean controlBarPending;

	PlayState state = PlayState.NONE;

	VideoAssetHandler(PlayHandler playHandler, PlayController playController, FrameLayout container, int duration) {
	}

	void pause() {
		if (state == PlayState.PLAYING) {
			state = PlayState.PAUSED;
		}
	}

	void resume() {
		if (state == PlayState.PAUSED) {
			state = PlayState.PLAYING;
		}
	}

	void release() {
		state = PlayState.NONE;
	}
}
