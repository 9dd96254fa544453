/*
 * Relays each received intent unchanged to every registered MediaButtonListener in registration
 * order. The receiver does no filtering or decoding, so listeners read the action and any extras
 * themselves. The list reference is final, so add and remove only change its contents.
 */
package com.solrivia.component.utils.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class SoundButtonReceiver extends BroadcastReceiver {

    private final List<MediaButtonListener> listeners = new ArrayList<>();

    public void addMediaButtonListener(MediaButtonListener listener) {
        listeners.add(listener);
    }

    public void removeMediaButtonListener(MediaButtonListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (MediaButtonListener listener : listeners) {
            listener.stateChanged(intent);
        }
    }

    public interface MediaButtonListener {
        public void stateChanged(Intent intent);
    }
}
