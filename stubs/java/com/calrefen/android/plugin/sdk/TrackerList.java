package com.calrefen.android.plugin.sdk;

import java.util.ArrayList;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The tracker URLs of one event, and whether they were hit.
 */
final class TrackerList {
	final ArrayList<String> urls = new ArrayList<String>();
	boolean fired;

	ArrayList<String> getUrls() {
		return urls;
	}
}
