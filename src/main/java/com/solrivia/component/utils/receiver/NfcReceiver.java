/*
 * Relays each received broadcast intent, with its extras, to every registered NfcChangeListener in
 * the order they were added. The receiver does no filtering, so the IntentFilter used at
 * registration decides which broadcasts arrive.
 */
package com.solrivia.component.utils.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class NfcReceiver extends BroadcastReceiver {

	private List<NfcChangeListener> listeners = new ArrayList<NfcChangeListener>();

	public void addNfcListener(NfcChangeListener listener) {
		listeners.add(listener);
	}

	public void removeNfcListener(NfcChangeListener listener) {
		listeners.remove(listener);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// notify the listeners
		for (NfcChangeListener listener : listeners)
			listener.stateChanged(intent);
	}
	
	public interface NfcChangeListener {
        public void stateChanged(Intent intent);
	}
}
