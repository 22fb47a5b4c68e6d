package com.calrefen.android.plugin.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The slates of an interactive ad, in order.
 */
final class SlateList {
	private final ArrayList<String> slateUrls = new ArrayList<String>();
	final Map<String, SlateInfo> slates = new HashMap<String, SlateInfo>();

	/** The slates in their order; each one's URL is its uuid. */
	void add(SlateInfo slate) {
		slateUrls.add(slate.getUuid());
		slates.put(slate.getUuid(), slate);
	}

	ArrayList<String> getSlateUrls() { return slateUrls; }
}
