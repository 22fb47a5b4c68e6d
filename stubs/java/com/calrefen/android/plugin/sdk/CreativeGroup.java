package com.calrefen.android.plugin.sdk;

import java.util.HashMap;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * A group of an ad's creatives: its media and companions.
 */
final class CreativeGroup {
	MediaSet media;
	private final HashMap<Integer, CompanionAd> companionAds = new HashMap<Integer, CompanionAd>();

	HashMap<Integer, CompanionAd> getCompanionAds() {
		return companionAds;
	}
}
