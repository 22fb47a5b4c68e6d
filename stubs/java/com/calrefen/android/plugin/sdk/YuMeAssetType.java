package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK (its plugin interface, com.calrefen.android.plugin.sdk),
 * an ad service that no registry serves.
 * The kind of an ad's base asset.
 */
public enum YuMeAssetType {
	NONE, IMAGE, VIDEO, MRAID, VPAID
}
