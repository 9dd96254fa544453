/*
 * Stand-in for the push SDK's Logger (see AirshipConfigOptions): writes to the Android log.
 */
package com.urbanairship;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void info(String message) {
        Log.i("UALib", message);
    }
}
