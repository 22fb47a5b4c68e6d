package com.calrefen.android.plugin.sdk;

import java.util.ArrayList;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * What the SDK asks of a banner handler.
 */
interface YuMeBannerHandlerInterface {
	void didBannerResponseReceived(String xmlContent);
	void didBannerResponseFailed();
	void handleParsedBannerPlaylist(ArrayList<Placement> playlist);
	boolean isRequiredBannerAssetPresent(Placement banner);
	boolean isValidPlaylistResponseReceived(Placement banner);
}
