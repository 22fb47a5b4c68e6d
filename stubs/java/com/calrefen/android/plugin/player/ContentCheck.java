package com.calrefen.android.plugin.player;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * Whether a rich-media ad has content to render.
 */
final class ContentCheck {
	private ContentCheck() {
	}

	static boolean isValid(String content) {
		return content != null && !content.trim().isEmpty();
	}
}
