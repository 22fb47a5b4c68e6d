package com.calrefen.android.plugin.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * An ad's trackers, by event, and its click-through URL.
 */
final class TrackerSet {
	private final Map<TrackingEvent, TrackerList> lists = new HashMap<TrackingEvent, TrackerList>();
	private String clickThroughUrl;

	void add(TrackingEvent event, String url) {
		TrackerList list = lists.get(event);
		if (list == null) {
			list = new TrackerList();
			lists.put(event, list);
		}
		list.urls.add(url);
	}

	void setClickThroughUrl(String url) { clickThroughUrl = url; }
	String getClickThroughUrl() { return clickThroughUrl; }

	TrackerList getTrackerList(TrackingEvent event) {
		return lists.get(event);
	}

	/** The trackers may be hit again. */
	void reset() {
		for (TrackerList list : lists.values()) {
			list.fired = false;
		}
	}
}
