package com.calrefen.android.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK core (com.calrefen.android.sdk), an ad service
 * that no registry serves and no server answers here.
 * The video formats the app can play.
 */
public enum YuMeVideoAdFormat {
	VIDEO_MP4("video/mp4"), VIDEO_3GPP("video/3gpp"), VIDEO_HLS("application/x-mpegURL");

	private final String value;

	YuMeVideoAdFormat(String value) {
		this.value = value;
	}

	/** Its MIME type. */
	public String getValue() {
		return value;
	}
}
