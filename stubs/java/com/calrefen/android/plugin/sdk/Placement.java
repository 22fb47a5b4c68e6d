package com.calrefen.android.plugin.sdk;

import java.net.URI;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * A placement of the ad server's playlist: an ad with its media and trackers.
 */
final class Placement {
	String entryId;
	Slot slot;
	MediaSet media;
	MediaSet creatives;
	CreativeGroups groups;
	boolean isImage;
	boolean isVideo;
	boolean isMraid;
	boolean isVpaid;
	String playbackUrl;
	TrackerSet trackingInfo;
	VastAd vastAd;

	/** The media file whose URL is url. */
	MediaFile getMediaFile(String url) {
		if (media != null && url != null) {
			for (MediaFile file : media.getMediaFiles()) {
				if (url.equals(file.getUrl()) || url.equals(file.getLocalUrl())) {
					return file;
				}
			}
		}
		return null;
	}

	/** A URL relative to the placement's first media file, made absolute. */
	String resolveUrl(String url) {
		if (url == null || UrlUtils.isValid(url) || media == null || media.getMediaFiles().isEmpty()) {
			return url;
		}
		return URI.create(media.getMediaFiles().get(0).getUrl()).resolve(url).toString();
	}
}
