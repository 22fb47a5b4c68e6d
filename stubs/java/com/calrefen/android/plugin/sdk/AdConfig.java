package com.calrefen.android.plugin.sdk;

import com.calrefen.android.sdk.YuMeAdParams;
import com.calrefen.android.sdk.YuMeAdSlotType;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The SDK's settings and parts that ad requests and banners use.
 */
final class AdConfig {
	final YuMeAdParams settings;
	final DeviceManager device;
	final SdkBridge pluginHost;
	final SdkBridge sdkBridge;
	final PlayerState playerState;
	final YuMePlayerInterface player;
	final YuMeBSPInterface platform;
	final BlockRegistry blockRegistry = new BlockRegistry();
	final Tracker tracker;
	final EventDispatcher eventDispatcher;
	final PlaylistState playlistState = new PlaylistState();
	final RichMediaFetcher richMediaFetcher;
	boolean priorityEnabled;
	YuMeAdSlotType slotType = YuMeAdSlotType.VIDEO;
	YuMeSurveyInterface survey;
	/** Where parsed banner playlists go. */
	YuMeBannerHandlerInterface bannerHandler;

	AdConfig(SdkContext context) {
		settings = context.adParams;
		device = new DeviceManager(context);
		pluginHost = new SdkBridge(context.adapter);
		sdkBridge = pluginHost;
		player = context.player;
		playerState = new PlayerState(player);
		platform = context.bsp;
		tracker = new Tracker(context.networkManager);
		eventDispatcher = new EventDispatcher(context.adapter);
		richMediaFetcher = new RichMediaFetcher(context.networkManager);
	}

	String getConfigFileVersion() {
		return "1";
	}
}
