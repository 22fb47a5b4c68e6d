package com.calrefen.android.plugin.sdk;

import com.calrefen.android.sdk.YuMePlayerException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * What the SDK knows of the player.
 */
final class PlayerState {
	YuMePlayerInfo playerInfo;
	private final YuMePlayerInterface player;

	PlayerState(YuMePlayerInterface player) {
		this.player = player;
	}

	List<String> getSupportedMimeTypes() {
		try {
			return player.YuMePlayer_GetSupportedMimeTypes();
		} catch (YuMePlayerException e) {
			return new ArrayList<String>();
		}
	}

	/** Every type an ad may come in. */
	List<String> getAllMimeTypes() {
		return new ArrayList<String>(Arrays.asList("image/png", "image/jpeg", "image/gif", "video/mp4", "video/3gpp",
				"application/x-mpegURL", "text/html", "application/javascript"));
	}
}
