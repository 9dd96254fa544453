/*
 * Relays each received intent unchanged to every registered UsbChangeListener in the order they
 * were added. The receiver does no filtering, so the IntentFilter used at registration decides
 * which USB broadcasts listeners get.
 */
package com.solrivia.component.utils.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class UsbReceiver extends BroadcastReceiver {

    private final List<UsbChangeListener> listeners = new ArrayList<>();

    public void addUsbListener(UsbChangeListener listener) {
        listeners.add(listener);
    }

    public void removeUsbListener(UsbChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // notify the listeners
        for (UsbChangeListener listener : listeners)
            listener.stateChanged(intent);
    }

    public interface UsbChangeListener {
        void stateChanged(Intent intent);
    }
}
