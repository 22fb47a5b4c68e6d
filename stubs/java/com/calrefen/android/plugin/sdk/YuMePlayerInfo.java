package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The player's size and version.
 */
public class YuMePlayerInfo {
	public int width;
	public int height;
	public String version;
}
