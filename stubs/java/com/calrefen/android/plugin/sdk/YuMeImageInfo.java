package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK (its plugin interface, com.calrefen.android.plugin.sdk),
 * an ad service that no registry serves.
 * An image overlay of an ad.
 */
public class YuMeImageInfo {
	public int imageID;
	public String imageURL;
	public String mimeType;
	public YuMeOverlayType eType;
	public boolean bIsVisibleAtStart;
	public boolean bDisplayAlsoAsZoneOverlay;
	public boolean bIsClickable;
	public int widthPercent;
	public int heightPercent;
	public int xPercent;
	public int yPercent;
	public int zIndex;
	public YuMeImageRegion eRegion;
	public int positionInRegion;
	public int width;
	public int height;
}
