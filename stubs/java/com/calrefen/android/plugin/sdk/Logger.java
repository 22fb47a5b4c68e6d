package com.calrefen.android.plugin.sdk;

import android.util.Log;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The plugin's log.
 */
final class Logger {
	private static final String TAG = "YuMePlugin";
	private static final Logger instance = new Logger();

	static Logger getInstance() {
		return instance;
	}

	void debug(String msg) {
		Log.d(TAG, msg);
	}

	void info(String msg) {
		Log.i(TAG, msg);
	}

	void error(String msg) {
		Log.e(TAG, msg);
	}

	void logDebug(String msg) {
		debug(msg);
	}

	void logInfo(String msg) {
		info(msg);
	}

	void logError(String msg) {
		error(msg);
	}
}
