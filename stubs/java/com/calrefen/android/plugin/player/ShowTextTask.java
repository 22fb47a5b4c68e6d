package com.calrefen.android.plugin.player;

import android.widget.Toast;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * Shows a message of the player to the viewer.
 */
final class ShowTextTask implements Runnable {
	private final String text;

	ShowTextTask(String text) {
		this.text = text;
	}

	@Override
	public void run() {
		Toast.makeText(PlayController.getContext(), text, Toast.LENGTH_SHORT).show();
	}
}
