package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * Why the last playlist gave no ad.
 */
final class PlaylistState {
	AdEventType adEventType = AdEventType.NONE;
}
