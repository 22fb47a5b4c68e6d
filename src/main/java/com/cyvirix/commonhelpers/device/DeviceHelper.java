package com.cyvirix.commonhelpers.device;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * What the library needs to know of the device.
 */
public class DeviceHelper {

    /**
     * The screen's width and height in pixels, for the current orientation.
     */
    public static RectangleSize getSizeScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new RectangleSize(metrics.widthPixels, metrics.heightPixels);
    }
}
