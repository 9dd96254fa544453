/*
 * Shows live network, Bluetooth and NFC status as text rows on top of the base info list. Network
 * and Bluetooth broadcast receivers, an NFC receiver and a phone state listener are created and
 * registered in onStart and removed in onStop. Their callbacks rewrite the matching text view.
 * Network changes also refresh the application-wide ConnectionInfoUtil and redraw the list.
 * onResume fills the Bluetooth and NFC rows from the current adapter state without an intent. The
 * hasBtAdapter flag lets a Bluetooth broadcast force one list refresh when an adapter first
 * becomes available.
 */
package com.solrivia.deviceportinfo.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.solrivia.component.utils.AbstractInfoUtil;
import com.solrivia.component.utils.ConnectionInfoUtil;
import com.solrivia.component.utils.listener.PhoneListener;
import com.solrivia.component.utils.receiver.BluetoothReceiver;
import com.solrivia.component.utils.receiver.NetworkReceiver;
import com.solrivia.component.utils.receiver.NfcReceiver;
import com.solrivia.deviceportinfo.DevicePortInfoApplication;
import com.solrivia.deviceportinfo.R;
import com.solrivia.deviceportinfo.widget.EntypoIconView;
import com.solrivia.deviceportinfo.widget.EntypoIcons;
import com.solrivia.deviceportinfo.widget.InfoListView;

import java.util.Arrays;

/**
 * Connection Info
 */
public class ConnectionInfoFragment extends AbstractInfoFragment {
	/**
	 * The receivers are built anew in every onStart and keep their reference after onStop; the
	 * null checks in onStop only cover a stop that had no start before it.
	 */
	private NetworkReceiver networkReceiver;
	private BluetoothReceiver bluetoothReceiver;
	private NfcReceiver nfcReceiver;
	/**
	 * True once BluetoothAdapter.getDefaultAdapter() has returned an adapter; set in onStart and
	 * otherwise changed only by the Bluetooth listener.
	 */
	private boolean hasBtAdapter;

	/**
	 * Called by NetworkReceiver with the new NetworkInfo; besides the summary text it refreshes
	 * the shared util that backs the info list.
	 */
	private final NetworkReceiver.NetworkChangeListener networkListener = new NetworkReceiver.NetworkChangeListener() {
		@Override
		public void networkChanged(NetworkInfo ni) {
			// Broadcasts can arrive while the fragment is detached or its view is gone; both
			// checks stop a null dereference below.
			if (getActivity() == null)
				return;
			if (getView() == null)
				return;
			String text;
			// Null means there is no active network; otherwise the text reads Type:<type name>
			// Subtype:<subtype name>.
			if (ni == null) {
				text = "No network connection.";
			} else {
				text = "Type:" + ni.getTypeName() + " Subtype:" + ni.getSubtypeName();
			}
			((TextView) getView().findViewById(R.id.connectionValue)).setText(text);
			// This is the same util that initInfoUtil hands to the base class, so refreshing it
			// changes the list's values; invalidateViews then redraws the visible rows from them.
			ConnectionInfoUtil infoUtil = ((DevicePortInfoApplication) getActivity().getApplication()).getConnectionInfo();
			infoUtil.refreshValues();
			InfoListView listView = (InfoListView) getView().findViewById(R.id.infoList);
			listView.invalidateViews();
		}
	};

	/**
	 * Always rewrites the Bluetooth row from the intent. While no adapter has been seen it checks
	 * again, and calls forceRefreshValues only on the first time one appears; after that
	 * hasBtAdapter stays true and the check is skipped.
	 */
	private final BluetoothReceiver.BluetoothChangeListener bluetoothListener = new BluetoothReceiver.BluetoothChangeListener() {
		@Override
		public void stateChanged(Intent intent) {
			updateBluetoothValue(intent);

			if (!hasBtAdapter) {
				hasBtAdapter = BluetoothAdapter.getDefaultAdapter() != null;
				if (hasBtAdapter)
					forceRefreshValues();
			}

		}
	};

	private final NfcReceiver.NfcChangeListener nfcListener = new NfcReceiver.NfcChangeListener() {
		@Override
		public void stateChanged(Intent intent) {
			updateNfcValue(intent);
		}
	};

	/**
	 * Rewrites only the connection summary from the current active network; unlike the network
	 * listener it doesn't refresh the util or the list.
	 */
	private final PhoneListener phoneListener = new PhoneListener() {
		@Override
		public void onChange() {
			if (getActivity() == null)
				return;
			if (getView() == null)
				return;
			ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			String text;
			if (ni == null) {
				text = "No network connection.";
			} else {
				text = "Type:" + ni.getTypeName() + " Subtype:" + ni.getSubtypeName();
			}
			((TextView) getView().findViewById(R.id.connectionValue)).setText(text);
		}
	};

	@Override
	protected AbstractInfoUtil initInfoUtil() {
		// Needs an attached activity, because the util is taken from its Application.
		return ((DevicePortInfoApplication) getActivity().getApplication()).getConnectionInfo();
	}

	@Override
	protected int getTrackingTitleStringId() {
		return R.string.menu_ci;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().setTitle(getText(R.string.menu_ci));
		View rootView = inflater.inflate(R.layout.connection_info, container, false);

		// Blinking record icon above the rows that update live.
		EntypoIconView rec = (EntypoIconView) rootView.findViewById(R.id.listeners_heading_icon);
		rec.setText(EntypoIcons.RECORD);
		rec.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.blink));

		// Any exception while wiring the row handlers is swallowed so the view is still returned;
		// handlers attached before the failure remain.
		try {
			// Each row shows an explanatory toast on tap and, on long press, hands the id of its
			// value text view to LongClickPaster.
			rootView.findViewById(R.id.connectionLayout).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Toast.makeText(getActivity(), "Dynamically listens for network connection changes.", Toast.LENGTH_SHORT).show();
				}
			});
			rootView.findViewById(R.id.connectionLayout).setOnLongClickListener(new AbstractInfoFragment.LongClickPaster(R.id.connectionValue));
			rootView.findViewById(R.id.bluetoothLayout).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Toast.makeText(getActivity(), "Dynamically listens for bluetooth connection changes.", Toast.LENGTH_SHORT).show();
				}
			});
			rootView.findViewById(R.id.bluetoothLayout).setOnLongClickListener(new AbstractInfoFragment.LongClickPaster(R.id.bluetoothValue));

			rootView.findViewById(R.id.nfcLayout).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Toast.makeText(getActivity(), "Dynamically listens for NFC connection changes.", Toast.LENGTH_SHORT).show();
				}
			});
			rootView.findViewById(R.id.nfcLayout).setOnLongClickListener(new AbstractInfoFragment.LongClickPaster(R.id.nfcValue));
		} catch (Exception sve) {
		}

		return rootView;
	}

	@Override
	public void onStart() {
		// Connectivity changes and background data setting changes both reach networkListener.
		IntentFilter networkFilters = new IntentFilter();
		networkFilters.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		networkFilters.addAction(ConnectivityManager.ACTION_BACKGROUND_DATA_SETTING_CHANGED);
		networkReceiver = new NetworkReceiver();
		networkReceiver.addNetworkListener(networkListener);
		getActivity().registerReceiver(networkReceiver, networkFilters);

		// Every Bluetooth action here goes to the same listener; the row text is rebuilt from the
		// adapter, and only the action name comes from the intent.
		IntentFilter filters = new IntentFilter();
		filters.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filters.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filters.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
		filters.addAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		filters.addAction(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		filters.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		filters.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

		bluetoothReceiver = new BluetoothReceiver();
		bluetoothReceiver.addBluetoothListener(bluetoothListener);
		getActivity().registerReceiver(bluetoothReceiver, filters);

		TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// With no TelephonyManager, no phone listener is registered; the flags are OR'd so one
		// registration covers service state, data connection, data activity and signal strength
		// events.
		if (tm != null) {
			tm.listen(phoneListener,
					PhoneStateListener.LISTEN_SERVICE_STATE
							| PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
							| PhoneStateListener.LISTEN_DATA_ACTIVITY
							| PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}

		// NFC discovery actions delivered to this receiver feed updateNfcValue with the intent's
		// extras.
		IntentFilter nfcFilters = new IntentFilter();
		nfcFilters.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
		nfcFilters.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
		nfcFilters.addAction(NfcAdapter.ACTION_TECH_DISCOVERED);

		nfcReceiver = new NfcReceiver();
		nfcReceiver.addNfcListener(nfcListener);
		getActivity().registerReceiver(nfcReceiver, nfcFilters);

		super.onStart();
		// Checked after super.onStart, giving the Bluetooth listener its starting point for
		// detecting a newly available adapter.
		hasBtAdapter = BluetoothAdapter.getDefaultAdapter() != null;
	}

	@Override
	public void onResume() {
		super.onResume();

		// A null intent leaves out the Intent part of both texts, so the rows show just the
		// current adapter state.
		updateBluetoothValue(null);   // initial update
		updateNfcValue(null);
	}

	@Override
	public void onStop() {

		// The listener is detached before the receiver is unregistered from the activity it was
		// registered with.
		if (networkReceiver != null) {
			networkReceiver.removeNetworkListener(networkListener);
			getActivity().unregisterReceiver(networkReceiver);
		}

		if (bluetoothReceiver != null) {
			bluetoothReceiver.removeBluetoothListener(bluetoothListener);
			getActivity().unregisterReceiver(bluetoothReceiver);
		}

		if (nfcReceiver != null) {
			nfcReceiver.removeNfcListener(nfcListener);
			getActivity().unregisterReceiver(nfcReceiver);
		}

		TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null)
			tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		super.onStop();
	}

	/**
	 * Builds the NFC row from the system NfcManager and its default adapter. With an intent it
	 * adds the action and whether tag, NDEF message and id extras are present. For example, an
	 * intent with a Tag and no other extras gives Enabled:true;, a newline, Intent:<action>, then
	 * Has EXTRA_TAG (...);, No EXTRA_NDEF_MESSAGES; and No EXTRA_ID; each on its own line.
	 */
	private void updateNfcValue(Intent intent) {
		if (getActivity() == null)
			return;
		if (getView() == null)
			return;
		NfcManager nfcMgr = (NfcManager) getActivity().getSystemService(Context.NFC_SERVICE);
		String text;
		if (nfcMgr == null) {
			text = "Nfc Manager is null";
		} else {
			NfcAdapter nfcAdapter = nfcMgr.getDefaultAdapter();
			if (nfcAdapter == null) {
				text = "Nfc Adapter is null";
			} else {
				text = "Enabled:" + nfcAdapter.isEnabled() + ";\n" + ((intent == null) ? "" : "Intent:" + intent.getAction());
				if (intent != null) {
					Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
					if (tag != null) {
						text += "Has EXTRA_TAG (" + tag.toString() + ");\n";
					} else {
						text += "No EXTRA_TAG;\n";
					}
					Parcelable[] msgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
					if (msgs != null) {
						// Only the number of NDEF messages is shown, not their contents.
						text += "Has EXTRA_NDEF_MESSAGES (Count:" + msgs.length + ");\n";
					} else {
						text += "No EXTRA_NDEF_MESSAGES;\n";
					}
					byte[] ids = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
					if (ids != null) {
						// Arrays.toString prints the id bytes as a bracketed signed decimal list,
						// such as [4, -12, 33].
						text += "Has EXTRA_ID (" + Arrays.toString(ids) + ");\n";
					} else {
						text += "No EXTRA_ID;\n";
					}
				}
			}

		}
		((TextView) getView().findViewById(R.id.nfcValue)).setText(text);
	}

	/**
	 * Reads the default adapter afresh on each call, so the text reflects the state at call time;
	 * the intent only adds its action name.
	 */
	private void updateBluetoothValue(Intent intent) {
		if (getActivity() == null)
			return;
		if (getView() == null)
			return;
		String adapterStr;
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter != null) {
			String scanMode;
			// Both switches map the adapter's int constants to names; any other value shows as
			// Unknown.
			switch (bluetoothAdapter.getScanMode()) {
				case BluetoothAdapter.SCAN_MODE_NONE:
					scanMode = "NONE";
					break;
				case BluetoothAdapter.SCAN_MODE_CONNECTABLE:
					scanMode = "CONNECTABLE";
					break;
				case BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE:
					scanMode = "CONNECTABLE_DISCOVERABLE";
					break;
				default:
					scanMode = "Unknown";
					break;
			}
			String state;
			switch (bluetoothAdapter.getState()) {
				case BluetoothAdapter.STATE_OFF:
					state = "OFF";
					break;
				case BluetoothAdapter.STATE_ON:
					state = "ON";
					break;
				case BluetoothAdapter.STATE_TURNING_ON:
					state = "TURNING_ON";
					break;
				case BluetoothAdapter.STATE_TURNING_OFF:
					state = "TURNING_OFF";
					break;
				default:
					state = "Unknown";
					break;
			}
			// Each getter is wrapped on its own, so an exception leaves <error> in that one field
			// while the rest are still shown.
			String name = "<error>";
			try {
				name = bluetoothAdapter.getName();
			} catch (Exception e) {
			}
			String address = "<error>";
			try {
				address = bluetoothAdapter.getAddress();
			} catch (Exception e) {
			}
			String isEnabled = "<error>";
			try {
				isEnabled = String.valueOf(bluetoothAdapter.isEnabled());
			} catch (Exception e) {
			}
			String isDiscovering = "<error>";
			try {
				isDiscovering = String.valueOf(bluetoothAdapter.isDiscovering());
			} catch (Exception e) {
			}

			// For example, an adapter named Phone that is on, enabled, not discovering and
			// connectable gives Name:Phone;, Address:..., Enabled:true;, Discovering:false; on
			// separate lines, then Scan Mode:CONNECTABLE;  State:ON; and, with an intent, a final
			// Intent:<action> line.
			adapterStr = "Name:" + name
					+ ";\nAddress:" + address
					+ ";\nEnabled:" + isEnabled
					+ ";\nDiscovering:" + isDiscovering
					+ ";\nScan Mode:" + scanMode
					+ ";  State:" + state
					+ ";" + ((intent == null) ? "" : "\nIntent:" + intent.getAction());
		} else {
			adapterStr = "Adapter is null";
		}

		((TextView) getView().findViewById(R.id.bluetoothValue)).setText(adapterStr);
	}
}
