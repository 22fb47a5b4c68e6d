package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * A timeline event of the asset being played, and whether it fired.
 */
final class TimelineState {
	YuMeTimelineEvent event;
	boolean fired;
}
