package com.calrefen.android.plugin.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * A placement's creative groups, in the order the ad server redirects through them.
 */
final class CreativeGroups {
	private final ArrayList<String> groupOrder = new ArrayList<String>();
	private final Map<String, CreativeGroup> groupMap = new HashMap<String, CreativeGroup>();

	void add(String id, CreativeGroup group) {
		groupOrder.add(id);
		groupMap.put(id, group);
	}

	ArrayList<String> getGroupOrder() { return groupOrder; }
	Map<String, CreativeGroup> getGroupMap() { return groupMap; }
}
