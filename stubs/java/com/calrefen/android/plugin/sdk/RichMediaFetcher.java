package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * Fetches a rich-media banner's content.
 */
final class RichMediaFetcher {
	private final NetworkManager networkManager;

	RichMediaFetcher(NetworkManager networkManager) {
		this.networkManager = networkManager;
	}

	void fetch(String url, boolean disposition, YuMePluginBannerHandler banner) {
		networkManager.fetchRichMediaContent(url, disposition, banner);
	}
}
