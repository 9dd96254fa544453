/*
 * On every broadcast it receives, asks ConnectivityManager for the currently active network and
 * hands that NetworkInfo to each registered listener. The broadcast's action and extras are not
 * used, so listeners see the connectivity state at delivery time.
 */
package com.solrivia.component.utils.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class NetworkReceiver extends BroadcastReceiver {

	private List<NetworkChangeListener> listeners = new ArrayList<NetworkReceiver.NetworkChangeListener>();

	public void addNetworkListener(NetworkChangeListener listener) {
		listeners.add(listener);
	}

	public void removeNetworkListener(NetworkChangeListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and that null is passed to
		// listeners as is.
		NetworkInfo networkInfo = conn.getActiveNetworkInfo();

		// notify the listeners...
		for (NetworkChangeListener listener : listeners)
			listener.networkChanged(networkInfo);
	}

	public interface NetworkChangeListener {
		public void networkChanged(NetworkInfo networkInfo);
	}
}
