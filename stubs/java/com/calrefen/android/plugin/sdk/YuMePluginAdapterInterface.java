package com.calrefen.android.plugin.sdk;

import com.calrefen.android.sdk.YuMeAdBlockType;
import com.calrefen.android.sdk.YuMeAdEvent;
import com.calrefen.android.sdk.YuMeAdStatus;
import com.calrefen.android.sdk.YuMeAdViewInfo;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The SDK's side of the plugin: where the plugin sends the app's events.
 */
interface YuMePluginAdapterInterface {
	void YuMePluginAdapter_EventListener(YuMeAdBlockType adBlockType, YuMeAdEvent adEvent, YuMeAdStatus adStatus, String info);
	YuMeAdViewInfo YuMePluginAdapter_GetAdViewInfo();
	String YuMePluginAdapter_GetUpdatedQSParams();
	void YuMePluginAdapter_RefreshBanner();
}
