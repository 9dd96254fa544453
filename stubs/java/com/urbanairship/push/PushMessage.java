/*
 * Stand-in for the push SDK's PushMessage (see com.urbanairship.AirshipConfigOptions): a received
 * push, which no push service here delivers.
 */
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {

    private final Bundle mExtras;

    public PushMessage(Bundle extras) {
        mExtras = extras;
    }

    /**
     * @return whether the push is to be shown on this device only, not on a paired watch
     */
    public boolean isLocalOnly() {
        return mExtras.getBoolean("com.urbanairship.local_only", false);
    }
}
