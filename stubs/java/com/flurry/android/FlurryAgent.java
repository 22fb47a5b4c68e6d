package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Flurry analytics SDK, which no registry serves: it records and logs what it is
 * told, and sends nothing.
 */
public final class FlurryAgent {
	private static final String TAG = "FlurryStub";
	private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private static String apiKey;
	private static boolean logEnabled = true;

	private FlurryAgent() {}

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void init(Context context, String key) {
		apiKey = key;
		log("init " + key);
	}

	public static void onStartSession(Context context) {
		log("start session " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		log("end session " + context.getClass().getSimpleName());
	}

	public static void logEvent(String event) {
		events.add(event);
		log("event " + event);
	}

	/** What was recorded: the events and the key given to init. */
	public static List<String> getEvents() {
		return events;
	}

	public static String getApiKey() {
		return apiKey;
	}

	private static void log(String text) {
		if (logEnabled) {
			Log.i(TAG, text);
		}
	}
}
