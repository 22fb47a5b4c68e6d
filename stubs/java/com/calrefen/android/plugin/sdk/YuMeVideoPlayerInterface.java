package com.calrefen.android.plugin.sdk;

import android.widget.RelativeLayout;

import com.calrefen.android.sdk.YuMePlayerException;

import java.util.List;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The app's video player, which plays video ads (none is given here).
 */
interface YuMeVideoPlayerInterface {
	List<String> YuMeVideoPlayer_GetSupportedMimeTypes() throws YuMePlayerException;
	RelativeLayout YuMeVideoPlayer_Start(String path, boolean adjust, int duration, YuMePluginInterfaceImpl pluginInterface) throws YuMePlayerException;
	void YuMeVideoPlayer_Pause() throws YuMePlayerException;
	void YuMeVideoPlayer_Resume() throws YuMePlayerException;
	void YuMeVideoPlayer_Stop() throws YuMePlayerException;
}
