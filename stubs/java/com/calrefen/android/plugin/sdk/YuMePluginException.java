package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK (its plugin interface, com.calrefen.android.plugin.sdk),
 * an ad service that no registry serves.
 * A call the plugin interface refuses.
 */
public class YuMePluginException extends Exception {
	public YuMePluginException(String message) {
		super(message);
	}
}
