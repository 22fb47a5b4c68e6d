package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK (its plugin interface, com.calrefen.android.plugin.sdk),
 * an ad service that no registry serves.
 * A countdown overlay of an ad, over a background image (none: the bundled one).
 */
public class YuMeTimerInfo {
	public int timerID;
	public String backgroundImgURL;
	public String mimeType;
	public YuMeOverlayType eType;
	public boolean bIsVisibleAtStart;
	public int duration;
	public int widthPercent;
	public int heightPercent;
	public int xPercent;
	public int yPercent;
	public int zIndex;
	public YuMeImageRegion eRegion;
	public int positionInRegion;
	public int width;
	public int height;
	public int textColor;
}
