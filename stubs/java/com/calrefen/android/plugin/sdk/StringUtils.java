package com.calrefen.android.plugin.sdk;

import java.io.File;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * Text helpers.
 */
final class StringUtils {
	private StringUtils() {
	}

	static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}

	static boolean hasText(String s) {
		return s != null && s.trim().length() > 0;
	}

	/** A file name for a URL: the URL without its scheme, with anything but letters, digits, dots and dashes as "_". */
	static String toFileName(String url) {
		return url.replaceFirst("^[a-zA-Z]+://", "").replaceAll("[^A-Za-z0-9.\\-]", "_");
	}

	static boolean isAssetDownloaded(String downloadedDir, String url) {
		return downloadedDir != null && new File(downloadedDir, toFileName(url)).exists();
	}

	/** At most 60 characters, for the log. */
	static String abbreviate(String s) {
		return s == null || s.length() <= 60 ? s : s.substring(0, 57) + "...";
	}
}
