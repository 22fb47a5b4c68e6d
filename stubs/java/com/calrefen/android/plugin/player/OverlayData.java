package com.calrefen.android.plugin.player;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * What an overlay is, as OverlayState fills it from an image or a timer.
 */
final class OverlayData {
	int id;
	String url;
	String mimeType;
	boolean visibleAtStart;
	boolean displayAsZoneOverlay;
	boolean clickable;
	int widthPercent;
	int heightPercent;
	int xPercent;
	int yPercent;
	int zIndex;
	OverlayRegion region;
	int positionInRegion;
	int width;
	int height;
	OverlayHandler handler;
	boolean isTimer;
	int textColor;
}
