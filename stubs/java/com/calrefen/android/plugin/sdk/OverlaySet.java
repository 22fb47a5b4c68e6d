package com.calrefen.android.plugin.sdk;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The overlays of an ad, by id.
 */
final class OverlaySet {
	boolean zIndexAssigned;
	private final LinkedHashMap<Integer, Overlay> overlays = new LinkedHashMap<Integer, Overlay>();
	private int cbInterval;

	void add(Overlay overlay) {
		overlays.put(overlay.id, overlay);
	}

	HashMap<Integer, Overlay> getOverlays() { return overlays; }
	Overlay getOverlay(int id) { return overlays.get(id); }
	int getCbInterval() { return cbInterval; }

	/** Overlays without an end last until the ad's end. */
	void setDuration(int duration) {
		for (Overlay overlay : overlays.values()) {
			if (overlay.getEndTime() <= 0) {
				overlay.setEndTime(duration);
			}
		}
	}
}
