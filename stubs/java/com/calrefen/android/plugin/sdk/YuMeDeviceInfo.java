package com.calrefen.android.plugin.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * Part of the stand-in for the YuMe video-ad SDK's internals (com.calrefen.android.plugin.sdk), an
 * ad service that no registry serves.
 * The device, as ad requests describe it.
 */
final class YuMeDeviceInfo {
	YuMeDeviceType eType = YuMeDeviceType.PHONE;
	int displayWidth;
	int displayHeight;
	int displayDpi;
	String make = Build.MANUFACTURER;
	String model = Build.MODEL;
	String osPlatform = "Android";
	String swVersion = Build.VERSION.RELEASE;
	String serviceProvider = "";
	String state = "";
	String uuid;
	String hwVersion = Build.HARDWARE;
	String city = "";
	String postalCode = "";

	YuMeDeviceInfo(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
		displayDpi = metrics.densityDpi;
		if (context.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
			eType = YuMeDeviceType.TABLET;
		}
		uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
