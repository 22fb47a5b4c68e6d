package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK (its plugin interface, com.calrefen.android.plugin.sdk),
 * an ad service that no registry serves.
 * The ad's control bar: its height and the space between its elements, in pixels.
 */
public class YuMeControlBarInfo {
	public boolean bIsVisibleAtStart;
	public int height;
	public int elementSpacing;
}
