/*
 * Forwards every broadcast it receives, unchanged, to each registered BluetoothChangeListener in
 * registration order. onReceive does no filtering, so the IntentFilter used at registration alone
 * decides which actions arrive.
 */
package com.solrivia.component.utils.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class BluetoothReceiver extends BroadcastReceiver {

	private List<BluetoothChangeListener> listeners = new ArrayList<BluetoothChangeListener>();

	public void addBluetoothListener(BluetoothChangeListener listener) {
		listeners.add(listener);
	}

	public void removeBluetoothListener(BluetoothChangeListener listener) {
		listeners.remove(listener);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// notify the listeners
		for (BluetoothChangeListener listener : listeners)
			listener.stateChanged(intent);
	}
	
	public interface BluetoothChangeListener {
        public void stateChanged(Intent intent);
	}
}
