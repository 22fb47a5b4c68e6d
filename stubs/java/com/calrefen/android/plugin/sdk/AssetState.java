package com.calrefen.android.plugin.sdk;

import java.util.HashMap;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * What the playback manager keeps of an asset being played.
 */
final class AssetState {
	YuMeAdInfo adInfo;
	HashMap<Integer, TimelineState> timelineEvents;
	HashMap<Integer, Integer> countdownEvents;
	boolean clickable;
	boolean swipable;
	boolean playStarted;
}
