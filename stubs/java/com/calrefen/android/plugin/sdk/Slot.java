package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The ad slot a placement fills.
 */
final class Slot {
	private final String slotId;
	private final String placementId;

	Slot(String slotId, String placementId) {
		this.slotId = slotId;
		this.placementId = placementId;
	}

	String getSlotId() { return slotId; }
	String getPlacementId() { return placementId; }
}
