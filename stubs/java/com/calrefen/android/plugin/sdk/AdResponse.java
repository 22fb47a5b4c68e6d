package com.calrefen.android.plugin.sdk;

import java.util.ArrayList;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The ad server's answer for a placement, and the creatives it needs downloaded.
 */
final class AdResponse {
	private final Placement placement;
	private final ArrayList<Creative> creatives = new ArrayList<Creative>();

	AdResponse(Placement placement) {
		this.placement = placement;
	}

	Placement getPlacement() { return placement; }
	ArrayList<Creative> getCreatives() { return creatives; }

	void addCreative(Creative creative) {
		creatives.add(creative);
	}
}
