package com.calrefen.android.plugin.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The device as ad requests need it.
 */
final class DeviceManager {
	private final SdkContext context;
	private final StorageInfo storageInfo = new StorageInfo();
	private final YuMeNetworkInfo networkInfo = new YuMeNetworkInfo();
	/** The events reported, "TYPE entry slot". */
	final List<String> events = new CopyOnWriteArrayList<String>();

	DeviceManager(SdkContext context) {
		this.context = context;
		storageInfo.quotaMb = context.adParams.storageSize;
	}

	YuMeDeviceInfo getDeviceInfo() {
		return context.networkManager.deviceInfo;
	}

	YuMeNetworkInfo getNetworkInfo() {
		networkInfo.connectionType = context.bsp instanceof BspStandIn
				? ((BspStandIn) context.bsp).YuMeBSP_GetConnectionType() : YuMeConnectionType.WIFI;
		return networkInfo;
	}

	StorageInfo getStorageInfo() {
		return storageInfo;
	}

	String getUuid() {
		return context.networkManager.deviceInfo.uuid;
	}

	void reportEvent(AdEventType type, String entryId, String slotId) {
		events.add(type + " " + entryId + " " + slotId);
	}
}
