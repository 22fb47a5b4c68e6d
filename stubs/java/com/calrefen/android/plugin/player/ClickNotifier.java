package com.calrefen.android.plugin.player;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * Notes an overlay click in the log, off the main thread.
 */
final class ClickNotifier implements Runnable {
	@Override
	public void run() {
		Logger.getInstance().info("Overlay click reported.");
	}
}
