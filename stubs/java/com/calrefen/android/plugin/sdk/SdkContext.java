package com.calrefen.android.plugin.sdk;

import android.content.Context;

import com.calrefen.android.sdk.YuMeAdParams;

import java.io.File;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The SDK core's parts that the plugin's classes work with: the app's settings, the network,
 * the player and the platform, the queues of ads, and where the app hears of them.
 */
final class SdkContext {
	final Context appContext;
	final YuMeAdParams adParams = new YuMeAdParams();
	final AdConfig config;
	final NetworkManager networkManager;
	final PluginAdapter adapter;
	final YuMePluginInterfaceImpl pluginInterface;
	final YuMePlayerInterface player;
	YuMeVideoPlayerInterface videoPlayer;
	final YuMeBSPInterface bsp;
	final AdRequestBuilder assetSelector;
	final UiDispatcher dispatcher = new UiDispatcher(this);
	final EventNotifier eventNotifier = new EventNotifier();
	final StreamingManager streamingManager = new StreamingManager();
	final PrefetchManager prefetchManager;
	PlaybackSession playbackSession = new PlaybackSession();
	YuMeSurveyInterface surveyHandler;
	private AdPlaybackManager playbackManager;

	SdkContext(Context appContext) {
		this.appContext = appContext;
		networkManager = new NetworkManager(this, appContext);
		adapter = new PluginAdapter(networkManager.deviceInfo);
		pluginInterface = new YuMePluginInterfaceImpl(this, adapter);
		player = new PlayerStandIn(this);
		bsp = new BspStandIn(appContext);
		prefetchManager = new PrefetchManager(new File(appContext.getFilesDir(), "yume_downloaded_assets").getPath());
		config = new AdConfig(this);
		assetSelector = new AdRequestBuilder(config);
	}

	/** The SDK's one playback manager. */
	synchronized AdPlaybackManager playbackManager() {
		if (playbackManager == null) {
			playbackManager = new AdPlaybackManager(this);
		}
		return playbackManager;
	}
}
