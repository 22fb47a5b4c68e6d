package com.comscore;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the comScore analytics SDK, which no registry serves: it records and logs what it
 * is told, and sends nothing.
 */
public final class Analytics {
	private static final Configuration configuration = new Configuration();
	private static boolean started;

	private Analytics() {}

	public static Configuration getConfiguration() {
		return configuration;
	}

	public static void start(Context context) {
		started = true;
		Log.i("ComScoreStub", "start");
	}

	public static void notifyEnterForeground() {
		Log.i("ComScoreStub", "foreground");
	}

	public static void notifyExitForeground() {
		Log.i("ComScoreStub", "background");
	}

	public static boolean isStarted() {
		return started;
	}
}
