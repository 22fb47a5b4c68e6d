package com.calrefen.android.plugin.player;

import android.widget.FrameLayout;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * A VPAID ad's asset. No VPAID engine is here, so it never loads.
 */
final class VpaidAssetHandler {

	VpaidAssetHandler(PlayHandler playHandler, PlayController playController, FrameLayout container) {
	}

	boolean load() {
		Logger.getInstance().error("VPAID ads can't be played here.");
		return false;
	}

	void pause() {
	}

	void release() {
	}
}
