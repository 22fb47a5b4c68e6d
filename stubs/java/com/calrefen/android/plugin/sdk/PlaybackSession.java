package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * An ad block's playback, from its first ad to its end.
 */
final class PlaybackSession {
	boolean ended;

	void end() {
		ended = true;
		Logger.getInstance().info("Playback session ended.");
	}
}
