package com.calrefen.android.plugin.sdk;

import java.util.ArrayList;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * Finds the slates of the interactive ad being played.
 */
final class SlateManager {
	private AdEntry adEntry;

	SlateManager(SdkContext context) {
	}

	void setAdEntry(AdEntry adEntry) {
		this.adEntry = adEntry;
	}

	SlateInfo getFirstSlate() {
		ArrayList<String> urls = adEntry.slateList.getSlateUrls();
		return urls.isEmpty() ? null : getSlate(urls.get(0));
	}

	SlateInfo getSlate(String uuid) {
		return uuid == null ? null : adEntry.slateList.slates.get(uuid);
	}

	SlateType getSlateType(String uuid) {
		SlateInfo slate = getSlate(uuid);
		return slate == null ? null : slate.type;
	}

	String getClickThroughUrl(String uuid) {
		SlateInfo slate = getSlate(uuid);
		return slate == null || slate.trackerSet == null ? null : slate.trackerSet.getClickThroughUrl();
	}

	static Overlay findOverlay(SlateInfo slate, int id) {
		return slate == null ? null : slate.getOverlays().get(id);
	}
}
