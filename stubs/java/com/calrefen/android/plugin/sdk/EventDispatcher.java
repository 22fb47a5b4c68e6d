package com.calrefen.android.plugin.sdk;

import com.calrefen.android.sdk.YuMeAdBlockType;
import com.calrefen.android.sdk.YuMeAdEvent;
import com.calrefen.android.sdk.YuMeAdStatus;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * Sends a banner's events to the SDK.
 */
final class EventDispatcher {
	private final YuMePluginAdapterInterface adapter;

	EventDispatcher(YuMePluginAdapterInterface adapter) {
		this.adapter = adapter;
	}

	void dispatch(YuMeAdEvent event, YuMeAdStatus status, String info) {
		adapter.YuMePluginAdapter_EventListener(YuMeAdBlockType.BANNER, event, status, info);
	}
}
