package com.calrefen.android.plugin.sdk;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * One slate of an interactive ad: what it shows, for how long, and what follows it.
 */
final class SlateInfo {
	SlateType type = SlateType.IMAGE;
	String assetUrl;
	int baseAssetId;
	boolean autoAdvance;
	boolean hasControlBar;
	boolean hasOverlays;
	boolean swipable;
	boolean timerEnabled;
	boolean zIndexAssigned;
	YuMeOrientation orientation = YuMeOrientation.NONE;
	Placement placement;
	TrackerSet trackerSet;
	private final String uuid;
	private final int duration;
	private String nextSlateUuid;
	private String flipTargetUuid;
	private int cbInterval;
	private YuMeTransitionEffect transitionEffect = YuMeTransitionEffect.NONE;
	private final LinkedHashMap<Integer, Overlay> overlays = new LinkedHashMap<Integer, Overlay>();

	SlateInfo(String uuid, int duration) {
		this.uuid = uuid;
		this.duration = duration;
	}

	String getUuid() { return uuid; }
	int getDuration() { return duration; }
	String getNextSlateUuid() { return nextSlateUuid; }
	void setNextSlateUuid(String uuid) { nextSlateUuid = uuid; }
	String getFlipTargetUuid() { return flipTargetUuid; }
	int getCbInterval() { return cbInterval; }
	YuMeTransitionEffect getTransitionEffect() { return transitionEffect; }
	HashMap<Integer, Overlay> getOverlays() { return overlays; }
}
