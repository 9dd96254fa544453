/*
 * Stand-in for the Wearable Data Layer API (com.google.android.gms.wearable). The served
 * play-services-wearable talks only to Google Play services and a paired phone, which no machine
 * here has. This one stands for a watch paired with one handheld, which logs each message it
 * receives (tag "Handheld": the path and the decoded DataMap).
 */
package com.google.android.gms.wearable;

import android.content.Context;

public final class Wearable {

    private Wearable() {
    }

    public static NodeClient getNodeClient(Context context) {
        return new NodeClient();
    }

    public static MessageClient getMessageClient(Context context) {
        return new MessageClient();
    }
}
