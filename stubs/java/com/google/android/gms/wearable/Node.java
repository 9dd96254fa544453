/*
 * Stand-in for the Wearable Data Layer's Node (see Wearable): a device connected to this watch.
 */
package com.google.android.gms.wearable;

public interface Node {
    String getId();
}
