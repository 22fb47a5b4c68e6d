package com.calrefen.android.plugin.player;

import com.calrefen.android.plugin.sdk.YuMePluginPlayerInterface;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * The player plugin's entry point: what the SDK hands in when it starts the player (its own
 * interface and settings) and the player's controller.
 */
final class YuMePlayerInterfaceImpl {
	static YuMePluginPlayerInterface pluginInterface;
	static PlayController playController;
	static PlayerConfig playerConfig = new PlayerConfig();

	private YuMePlayerInterfaceImpl() {
	}
}
