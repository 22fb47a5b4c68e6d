package com.calrefen.android.plugin.player;

import android.content.Context;

import java.io.File;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * Where an asset's file lies in the player's cache, and its name.
 */
final class UrlUtils {
	private UrlUtils() {
	}

	/** The last part of a URL's path, e.g. "timer.png". */
	static String getDisplayName(String url) {
		if (url == null) {
			return null;
		}
		String path = url.split("[?#]")[0];
		return path.substring(path.lastIndexOf('/') + 1);
	}

	static String getCachedPath(String url) {
		Context context = PlayController.getContext();
		File dir = new File(context.getCacheDir(), "yume");
		return new File(dir, Integer.toHexString(url.hashCode()) + "_" + getDisplayName(url)).getAbsolutePath();
	}

	static boolean isCached(String url) {
		return PlayController.getContext() != null && new File(getCachedPath(url)).exists();
	}
}
