package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The way from the plugin to the SDK's adapter.
 */
final class SdkBridge {
	final YuMePluginAdapterInterface adapter;
	final YuMePluginAdapterInterface pluginAdapter;

	SdkBridge(YuMePluginAdapterInterface adapter) {
		this.adapter = adapter;
		this.pluginAdapter = adapter;
	}
}
