package com.calrefen.android.plugin.player;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * Hands a play handler to the UI thread, where its overlays are taken off the screen.
 */
final class AttachHandlerTask implements Runnable {
	private final PlayHandler playHandler;

	AttachHandlerTask(PlayerActivity activity, PlayHandler playHandler) {
		this.playHandler = playHandler;
	}

	@Override
	public void run() {
		if (playHandler.overlayController != null) {
			playHandler.overlayController.reset();
		}
	}
}
