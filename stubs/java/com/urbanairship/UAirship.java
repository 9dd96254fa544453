/*
 * Stand-in for the push SDK's UAirship (see AirshipConfigOptions): takeOff makes the shared
 * instance and reports it ready at once; no push service is reached.
 */
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

public class UAirship {

    private static UAirship sShared;

    private final PushManager mPushManager = new PushManager();

    private UAirship() {
    }

    public static void takeOff(Application application, AirshipConfigOptions options, OnReadyCallback callback) {
        sShared = new UAirship();
        if (callback != null) {
            callback.onAirshipReady(sShared);
        }
    }

    /**
     * @throws IllegalStateException before takeOff
     */
    public static UAirship shared() {
        if (sShared == null) {
            throw new IllegalStateException("takeOff must be called first");
        }
        return sShared;
    }

    public PushManager getPushManager() {
        return mPushManager;
    }

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }
}
