package com.calrefen.android.plugin.sdk;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The platform the SDK runs on.
 */
interface YuMeBSPInterface {
	String YuMeBSP_GetAppName() throws YuMeBSPException;
	String YuMeBSP_GetAppVersion() throws YuMeBSPException;
	String YuMeBSP_GetUserAgent() throws YuMeBSPException;
	String YuMeBSP_GetAdvertisingId() throws YuMeBSPException;
	String YuMeBSP_GetAdvertisingIdType() throws YuMeBSPException;
	String YuMeBSP_GetMD5AdvertisingId() throws YuMeBSPException;
	String YuMeBSP_GetSHA1AdvertisingId() throws YuMeBSPException;
	String YuMeBSP_GetIsLimitAdTrackingEnabledFlag() throws YuMeBSPException;
	int YuMeBSP_GetDeviceVolume() throws YuMeBSPException;
	YuMeConnectionType YuMeBSP_GetConnectionType() throws YuMeBSPException;
	void YuMeBSP_GetContentViewSize(int[] contentArea) throws YuMeBSPException;
	boolean YuMeBSP_IsCallOperationSupported() throws YuMeBSPException;
	void YuMeBSP_MakeCall(String number) throws YuMeBSPException;
	String YuMeBSP_GetYuMeUserAgent() throws YuMeBSPException;
	int YuMeBSP_GetBatteryLevel() throws YuMeBSPException;
	String YuMeBSP_GetTotalRAMSizeMB() throws YuMeBSPException;
}
