package com.calrefen.android.plugin.player;

import android.graphics.Bitmap;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * A downloaded overlay image, or the answer of a failed download.
 */
final class DownloadResult {
	private final String url;
	private final int responseCode;
	private final byte[] bytes;
	private final Bitmap bitmap;

	DownloadResult(String url, int responseCode, byte[] bytes, Bitmap bitmap) {
		this.url = url;
		this.responseCode = responseCode;
		this.bytes = bytes;
		this.bitmap = bitmap;
	}

	String getUrl() {
		return url;
	}

	int getResponseCode() {
		return responseCode;
	}

	byte[] getBytes() {
		return bytes;
	}

	Bitmap getBitmap() {
		return bitmap;
	}
}
