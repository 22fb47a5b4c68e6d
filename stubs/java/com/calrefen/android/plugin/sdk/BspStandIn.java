/*
 * Answers the platform's queries from the Android services of the given context: app name and
 * version, music-stream volume, connection type, display size, telephony support, battery level
 * and total RAM. The advertising-id queries return fixed values, with id type "none" and the
 * limit-ad-tracking flag "true". An unknown package name is rethrown as a YuMeBSPException.
 */
package com.calrefen.android.plugin.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.util.DisplayMetrics;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The platform, from Android itself.
 */
final class BspStandIn implements YuMeBSPInterface {
	private final Context context;

	BspStandIn(Context context) {
		this.context = context;
	}

	public String YuMeBSP_GetAppName() {
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	public String YuMeBSP_GetAppVersion() throws YuMeBSPException {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new YuMeBSPException(e.toString());
		}
	}

	public String YuMeBSP_GetUserAgent() {
		return System.getProperty("http.agent", "Android");
	}

	/** No advertising id is had here, and ad tracking is limited. */
	public String YuMeBSP_GetAdvertisingId() {
		return "";
	}

	public String YuMeBSP_GetAdvertisingIdType() {
		return "none";
	}

	public String YuMeBSP_GetMD5AdvertisingId() {
		return "";
	}

	public String YuMeBSP_GetSHA1AdvertisingId() {
		return "";
	}

	public String YuMeBSP_GetIsLimitAdTrackingEnabledFlag() {
		return "true";
	}

	public int YuMeBSP_GetDeviceVolume() {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public YuMeConnectionType YuMeBSP_GetConnectionType() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return YuMeConnectionType.NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? YuMeConnectionType.CELLULAR : YuMeConnectionType.WIFI;
	}

	public void YuMeBSP_GetContentViewSize(int[] contentArea) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		contentArea[0] = metrics.widthPixels;
		contentArea[1] = metrics.heightPixels;
	}

	public boolean YuMeBSP_IsCallOperationSupported() {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	public String YuMeBSP_GetYuMeUserAgent() {
		return "YuMeSDK/" + SdkVersionProvider.getVersion() + " " + YuMeBSP_GetUserAgent();
	}

	public int YuMeBSP_GetBatteryLevel() {
		BatteryManager battery = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
		return battery == null ? -1 : battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
	}

	public String YuMeBSP_GetTotalRAMSizeMB() {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
		return Long.toString(memory.totalMem / (1024 * 1024));
	}

	public void YuMeBSP_MakeCall(String number) {
		Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse(number)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(call);
	}
}
