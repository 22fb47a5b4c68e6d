package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The viewability measurements, logged.
 */
final class ViewabilityLog {
	private ViewabilityLog() {
	}

	static void put(String key, String value, String topic) {
		Logger.getInstance().debug("viewability " + topic + " " + key + "=" + value);
	}
}
