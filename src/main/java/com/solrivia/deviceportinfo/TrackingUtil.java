package com.solrivia.deviceportinfo;

import android.content.Context;
import android.util.Log;

import com.solrivia.component.utils.AndroidInfoUtil;
import com.solrivia.component.utils.Info;

/**
 * Tracks screens and device details of the handheld version. No analytics service is reached:
 * each event is written to the log.
 */
public final class TrackingUtil {

    private static final String TAG = "Tracking";

    private TrackingUtil() {
    }

    /**
     * Sets the dimensions that go with every later event: the device's brand, model and release.
     * The info utils must be initialised first.
     */
    public static void setupDimensions(Context context) {
        Log.i(TAG, "Dimensions: " + describe(AndroidInfoUtil.INFO_BUILD_BRAND, "Build.MODEL",
                AndroidInfoUtil.INFO_BUILD_VERSION_RELEASE));
    }

    /**
     * Tracks the device's details once, on the app's first start.
     */
    public static void trackDeviceInformation(Context context) {
        Log.i(TAG, "Device: " + describe(AndroidInfoUtil.INFO_BUILD_MANUFACTURER, AndroidInfoUtil.INFO_BUILD_DEVICE,
                AndroidInfoUtil.INFO_BUILD_PRODUCT, AndroidInfoUtil.INFO_BUILD_VERSION_SDK_INT));
    }

    public static void trackScreen(String screenTitle) {
        Log.i(TAG, "Screen: " + screenTitle);
    }

    private static String describe(String... ids) {
        StringBuilder b = new StringBuilder();
        for (String id : ids) {
            Info info = AndroidInfoUtil.getInstance().getInfoFor(id);
            b.append(b.length() == 0 ? "" : ", ").append(id).append('=').append(info == null ? null : info.getValue());
        }
        return b.toString();
    }
}
