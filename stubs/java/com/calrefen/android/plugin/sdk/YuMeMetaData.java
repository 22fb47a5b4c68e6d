package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * An asset's media file as the player needs to know it.
 */
public class YuMeMetaData {
	public String mimeType;
	public int bitrate;
	public YuMePlayMode ePlayMode;
	public int width;
	public int height;
	public boolean bIsScalable;
	public boolean bMaintainAspectRatio;
}
