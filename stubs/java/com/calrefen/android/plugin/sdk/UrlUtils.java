package com.calrefen.android.plugin.sdk;

import java.io.File;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * URL helpers.
 */
final class UrlUtils {
	private UrlUtils() {
	}

	/** A URL the plugin can fetch or open: http(s), file or tel. */
	static boolean isValid(String url) {
		return url != null && url.matches("(?i)(https?|file|tel):.+");
	}

	static boolean isLocalFile(String url) {
		return url != null && (url.startsWith("file:") || url.startsWith("/"));
	}

	/** Played while it downloads: a remote http(s) URL. */
	static boolean isProgressive(String url) {
		return url != null && url.matches("(?i)https?://.+");
	}

	static String toLocalPath(String url) {
		return url.startsWith("file://") ? url.substring("file://".length()) : url;
	}

	static String toFileUrl(String path) {
		return path.startsWith("file:") ? path : "file://" + path;
	}

	/** Where a prefetched asset lies; null when it has not been downloaded. */
	static String getCachedPath(String cacheDir, String url) {
		File file = cacheDir == null || url == null ? null : new File(cacheDir, StringUtils.toFileName(url));
		return file != null && file.exists() ? file.getPath() : null;
	}
}
