package com.calrefen.android.plugin.sdk;

import java.util.ArrayList;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The media files an ad offers.
 */
final class MediaSet {
	private final ArrayList<MediaFile> mediaFiles = new ArrayList<MediaFile>();

	MediaSet(MediaFile... files) {
		for (MediaFile file : files) {
			mediaFiles.add(file);
		}
	}

	ArrayList<MediaFile> getMediaFiles() {
		return mediaFiles;
	}
}
