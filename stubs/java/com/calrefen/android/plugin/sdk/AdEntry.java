package com.calrefen.android.plugin.sdk;

import java.util.Map;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * An ad of the playlist to play.
 */
final class AdEntry {
	int assetId;
	String assetUrl;
	boolean isImage;
	boolean isMraid;
	boolean isVpaid;
	boolean isSlate;
	boolean isPrefetched;
	boolean hasOverlays;
	boolean resetSlateTrackers;
	Placement placement;
	SlateList slateList;
	OverlaySet overlaySet;
	TrackerSet trackerSet;
	TimerBoundTrackers timerBoundTrackers;
	ViewabilityInfo viewabilityInfo;
	Map<String, SurveyInfo> surveys;
}
