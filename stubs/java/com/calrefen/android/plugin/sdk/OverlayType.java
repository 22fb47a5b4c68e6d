package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * What an overlay does when clicked.
 */
enum OverlayType {
	NONE, MOREINFO, CLOSEAD, PLAY, PAUSE, REPLAY, FLIP, GOTOURL, CALL, CALENDAR, LINKTOSLATE
}
