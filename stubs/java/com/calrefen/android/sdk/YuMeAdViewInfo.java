package com.calrefen.android.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK core (com.calrefen.android.sdk), an ad service
 * that no registry serves and no server answers here.
 * Where an ad is shown, in pixels.
 */
public class YuMeAdViewInfo {
	public int left;
	public int top;
	public int width;
	public int height;
	public int statusBarAndTitleBarHeight;
}
