package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * A creative to prefetch; the prefetcher, which is not here, reads the rest.
 */
final class Creative {
	private String url;
	private MediaType mediaType;
	private long duration;
	private int bitrate;
	private String placementId;
	private boolean downloaded;
	private int order;

	String getUrl() { return url; }

	void setUrl(String url) { this.url = url; }
	void setMediaType(MediaType mediaType) { this.mediaType = mediaType; }
	void setDuration(long duration) { this.duration = duration; }
	void setBitrate(int bitrate) { this.bitrate = bitrate; }
	void setPlacementId(String placementId) { this.placementId = placementId; }
	void setDownloaded(boolean downloaded) { this.downloaded = downloaded; }
	void setOrder(int order) { this.order = order; }
}
