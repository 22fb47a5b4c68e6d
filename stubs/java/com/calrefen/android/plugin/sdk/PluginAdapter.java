package com.calrefen.android.plugin.sdk;

import com.calrefen.android.sdk.YuMeAdBlockType;
import com.calrefen.android.sdk.YuMeAdEvent;
import com.calrefen.android.sdk.YuMeAdStatus;
import com.calrefen.android.sdk.YuMeAdViewInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The SDK's side of the plugin adapter: it keeps the events the plugin sends.
 */
final class PluginAdapter implements YuMePluginAdapterInterface {
	/** The events sent, "EVENT STATUS". */
	final List<String> events = new CopyOnWriteArrayList<String>();
	private final YuMeDeviceInfo deviceInfo;
	String qsParams;
	int bannerRefreshes;

	PluginAdapter(YuMeDeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void YuMePluginAdapter_EventListener(YuMeAdBlockType adBlockType, YuMeAdEvent adEvent, YuMeAdStatus adStatus, String info) {
		events.add(adEvent + " " + adStatus);
	}

	/** The whole screen. */
	public YuMeAdViewInfo YuMePluginAdapter_GetAdViewInfo() {
		YuMeAdViewInfo info = new YuMeAdViewInfo();
		info.width = deviceInfo.displayWidth;
		info.height = deviceInfo.displayHeight;
		return info;
	}

	public String YuMePluginAdapter_GetUpdatedQSParams() {
		return qsParams;
	}

	public void YuMePluginAdapter_RefreshBanner() {
		bannerRefreshes++;
	}
}
