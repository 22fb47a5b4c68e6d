package com.comscore.streaming;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for comScore's streaming tracker, which no registry serves: it records each call
 * (process-wide, so a test can read what every tracker was told) and logs it.
 */
public class ReducedRequirementsStreamingAnalytics {
	/** One recorded call: "content", "ad" or "stop", with its labels and content type. */
	public static class Call {
		public final String kind;
		public final Map<String, String> labels;
		public final int type;

		Call(String kind, Map<String, String> labels, int type) {
			this.kind = kind;
			this.labels = labels;
			this.type = type;
		}
	}

	private static final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());

	public void playVideoContentPart(Map<String, String> labels, int type) {
		record("content", labels, type);
	}

	public void playVideoAdvertisement(Map<String, String> labels, int type) {
		record("ad", labels, type);
	}

	public void stop() {
		record("stop", null, 0);
	}

	public static List<Call> getCalls() {
		return calls;
	}

	private static void record(String kind, Map<String, String> labels, int type) {
		calls.add(new Call(kind, labels == null ? null : new HashMap<String, String>(labels), type));
		Log.i("StreamSenseStub", kind + " " + type + (labels == null ? "" : " " + labels));
	}
}
