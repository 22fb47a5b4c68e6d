package com.calrefen.android.plugin.player;

import android.util.Log;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * The player's log.
 */
final class Logger {
	private static final String TAG = "YuMePlayer";
	private static final Logger instance = new Logger();

	private Logger() {
	}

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
}
