package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * One media file an ad offers, as the ad server's playlist gives it.
 */
final class MediaFile {
	String url;
	String preferredUrl;
	String localUrl;
	String mimeType;
	String apiFramework;
	String delivery = "progressive";
	String type;
	String bannerType;
	int priority;
	int bitrate;
	int duration;
	int width;
	int height;
	boolean scalable = true;
	boolean maintainAspectRatio = true;

	MediaFile(String url, String mimeType, int width, int height) {
		this.url = url;
		this.mimeType = mimeType;
		this.type = mimeType;
		this.width = width;
		this.height = height;
	}

	String getUrl() { return url; }
	String getPreferredUrl() { return preferredUrl; }
	String getLocalUrl() { return localUrl; }
	String getMimeType() { return mimeType; }
	String getApiFramework() { return apiFramework; }
	String getDelivery() { return delivery; }
	String getType() { return type; }
	String getBannerType() { return bannerType; }
	int getPriority() { return priority; }
	int getBitrate() { return bitrate; }
	int getDuration() { return duration; }
	int getWidth() { return width; }
	int getHeight() { return height; }
	boolean isScalable() { return scalable; }
	boolean maintainAspectRatio() { return maintainAspectRatio; }
}
