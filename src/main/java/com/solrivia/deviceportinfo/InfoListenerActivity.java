/*
 * Shows the watch's current network, Bluetooth, NFC and location state in four text rows, each
 * rewritten by a callback. networkListener and phoneListener both write the connection row, the
 * Bluetooth and NFC listeners pass intents to updateBluetoothValue and updateNfcValue, and one
 * SensorLocationListener per location provider writes the location row. Receivers and the phone
 * listener are set up in onStart and removed in onStop. Location listeners are added in onStart or
 * after a permission answer and removed on the next onStart or in onDestroy, and NFC foreground
 * dispatch runs only between onResume and onPause. A long press copies a row's text and passes it
 * to WearUtils for the handheld.
 */
package com.solrivia.deviceportinfo;

import android.Manifest;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.wearable.activity.WearableActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.wearable.DataMap;
import com.solrivia.component.utils.listener.PhoneListener;
import com.solrivia.component.utils.receiver.BluetoothReceiver;
import com.solrivia.component.utils.receiver.NetworkReceiver;
import com.solrivia.component.utils.receiver.NfcReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * InfoListenerActivity Class
 * Listens for network, bluetooth, NFC and location changes and shows their current values
 */
public class InfoListenerActivity extends WearableActivity {

    /**
     * Set in onCreate and recolored by the ambient callbacks, which null-check it before use.
     */
    private TextView mTitleView;

    /**
     * Sensor Info
     */
    LocationManager locationManager;
    /**
     * Holds every SensorLocationListener passed to requestLocationUpdates so each can later be
     * removed. onStart and onRequestPermissionsResult append to it, and onStart and onDestroy
     * empty it after removal.
     */
    List<SensorLocationListener> providerListeners = new ArrayList<>();

    /**
     * A new instance is made on each onStart. It stays null until the first onStart, which is why
     * onStop checks it.
     */
    private NetworkReceiver networkReceiver;

    /**
     * Kept in a final field so the very instance added to the receiver in onStart is the one
     * removed in onStop. A null NetworkInfo is shown as no connection.
     */
    private final NetworkReceiver.NetworkChangeListener networkListener = new NetworkReceiver.NetworkChangeListener() {
        @Override
        public void networkChanged(final NetworkInfo networkInfo) {
            // findViewById returns null if the layout lacks this id, and then the update is
            // silently dropped.
            TextView tv = (TextView) findViewById(R.id.connectionValue);
            if (tv != null) {
                String infoStr = "No network connection.";
                if (networkInfo != null) {
                    // For example, a mobile network gives text like "Type:MOBILE Subtype:LTE".
                    infoStr = "Type:" + networkInfo.getTypeName() + " Subtype:" + networkInfo.getSubtypeName();
                }
                tv.setText(infoStr);
            }
        }
    };

    private BluetoothReceiver bluetoothReceiver;
    /**
     * Forwards the whole intent so the Bluetooth row also shows the action that caused the
     * refresh.
     */
    private final BluetoothReceiver.BluetoothChangeListener bluetoothListener = new BluetoothReceiver.BluetoothChangeListener() {
        @Override
        public void stateChanged(final Intent intent) {
            updateBluetoothValue(intent);
        }
    };

    private NfcReceiver nfcReceiver;
    /**
     * Latest intent received by onNewIntent. It is kept until the next onResume displays it and
     * resets it to null.
     */
    private Intent nfcIntent;
    /**
     * Same pattern as the Bluetooth listener, but the intent goes to updateNfcValue.
     */
    private final NfcReceiver.NfcChangeListener nfcListener = new NfcReceiver.NfcChangeListener() {
        @Override
        public void stateChanged(final Intent intent) {
            updateNfcValue(intent);
        }
    };

    /**
     * Phone Listener
     */
    private final PhoneListener phoneListener = new PhoneListener() {
        @Override
        public void onChange() {
            // This callback gets no NetworkInfo, so it asks ConnectivityManager for the active
            // network itself and writes the same row and format as networkListener.
            TextView tv = (TextView) findViewById(R.id.connectionValue);
            if (tv != null) {
                ConnectivityManager connMgr = (ConnectivityManager)
                        getSystemService(Context.CONNECTIVITY_SERVICE);
                // A null result means no active network, and then the default message stays.
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                String infoStr = "No network connection.";
                if (networkInfo != null) {
                    infoStr = "Type:" + networkInfo.getTypeName() + " Subtype:" + networkInfo.getSubtypeName();
                }
                tv.setText(infoStr);
            }
        }
    };

    /**
     * Ties the requestPermissions call in onStart to the matching branch of
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_listener);
        // Needed for the onEnterAmbient and onExitAmbient callbacks below to be called.
        setAmbientEnabled();

        mTitleView = (TextView) findViewById(R.id.screen_title);
        mTitleView.setText(getTitle());
        // Round screens get extra padding, converted from dp to pixels by density. For example, a
        // density of 2.0 gives 30 px of top padding and 4 px of bottom padding.
        if (DeviceInfoWearApplication.sIsRound) {
            float px = getResources().getDisplayMetrics().density;
            mTitleView.setPadding(0, (int)(15 * px), 0, (int)(2 * px));
        }

        final TextView locationLabel = (TextView) findViewById(R.id.locationLabel);
        // Appends text such as " (Onboard GPS:true)" to the label text from the layout, based on
        // hasGps.
        locationLabel.setText(locationLabel.getText() + " (Onboard GPS:" + hasGps() + ")");

        // Each of the four rows follows the same pattern. A tap shows a toast describing the row,
        // and a long press copies the row's value view through LongClickPaster.
        findViewById(R.id.connectionLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(InfoListenerActivity.this, "Dynamically listens for network connection changes.", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.connectionLayout).setOnLongClickListener(new LongClickPaster(R.id.connectionValue));

        findViewById(R.id.bluetoothLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(InfoListenerActivity.this, "Dynamically listens for bluetooth connection changes.", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.bluetoothLayout).setOnLongClickListener(new LongClickPaster(R.id.bluetoothValue));

        findViewById(R.id.nfcLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(InfoListenerActivity.this, "Dynamically listens for NFC connection changes.", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.nfcLayout).setOnLongClickListener(new LongClickPaster(R.id.nfcValue));

        findViewById(R.id.locationLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(InfoListenerActivity.this, "Dynamically listens for location changes.", Toast.LENGTH_SHORT).show();
            }
        });
        findViewById(R.id.locationLayout).setOnLongClickListener(new LongClickPaster(R.id.locationValue));
        // Passes the screen title under the key "screen_title" on the path
        // "/wear/wear_tracking_screen".
        DataMap dataMap = new DataMap();
        dataMap.putString("screen_title", getTitle().toString());
        WearUtils.sendMessageToHandheldAsync("/wear/wear_tracking_screen",
                dataMap,
                this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connectivity changes and changes to the background-data setting both reach
        // networkListener.
        IntentFilter networkFilters = new IntentFilter();
        networkFilters.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkFilters.addAction(ConnectivityManager.ACTION_BACKGROUND_DATA_SETTING_CHANGED);
        networkReceiver = new NetworkReceiver();
        networkReceiver.addNetworkListener(networkListener);
        // Each registerReceiver here is paired with an unregisterReceiver in onStop. A fresh
        // receiver is built on every start, so each registration is undone exactly once.
        registerReceiver(networkReceiver, networkFilters);

        // Covers discovery, name, scan-mode and power-state changes, plus the discoverable and
        // enable request actions. All of them refresh the Bluetooth row.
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
        registerReceiver(bluetoothReceiver, filters);

        IntentFilter nfcFilters = new IntentFilter();
        nfcFilters.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
        nfcFilters.addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
        nfcFilters.addAction(NfcAdapter.ACTION_TECH_DISCOVERED);
        nfcReceiver = new NfcReceiver();
        nfcReceiver.addNfcListener(nfcListener);
        // Unregistered in onStop along with the other receivers.
        registerReceiver(nfcReceiver, nfcFilters);

        // Cleared in onStop with LISTEN_NONE.
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // getSystemService can return null on a device without telephony. In that case the
        // connection row is updated only by the network receiver.
        if (tm != null) {
            // The OR of these flags asks for service-state, data-connection, data-activity and
            // signal-strength changes in a single registration.
            tm.listen(phoneListener, PhoneStateListener.LISTEN_SERVICE_STATE
                    | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                    | PhoneStateListener.LISTEN_DATA_ACTIVITY
                    | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }

        // Looked up again on each start. onRequestPermissionsResult and onDestroy rely on this
        // field.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The listeners of an earlier start still get updates until they are removed.
        if (locationManager != null) {
            for (SensorLocationListener sll : providerListeners) {
                locationManager.removeUpdates(sll);
            }
        }
        // After the removals above, clearing leaves the list holding only the listeners registered
        // by this start.
        providerListeners.clear();
        if (locationManager != null) {
            List<String> providers = locationManager.getAllProviders();
            if (providers != null) {
                for (String provider : providers) {
                    // From Android M onward, location permissions are granted at runtime. Below M
                    // they were granted at install, so the else branch registers directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // When neither permission is held, both are requested once and the loop
                        // breaks. No provider gets a listener in this start, and registration
                        // continues in onRequestPermissionsResult.
                        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            // The explanatory toast appears only when the system reports that the
                            // user has already refused the permission once.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                                    || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                Toast.makeText(this, "This permission is required to show multiple utilities. Enable it to view full data", Toast.LENGTH_LONG).show();
                            }
                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSIONS_CODE);
                            break;
                        }
                        // Updates are only requested when both location permissions are granted
                        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            SensorLocationListener sll = new SensorLocationListener();
                            // A minimum time of 0 and a minimum distance of 0 ask the provider for
                            // every update it produces.
                            locationManager.requestLocationUpdates(provider, 0, 0, sll);
                            providerListeners.add(sll);
                        }
                    } else {
                        // Pre-M path: registers one listener per provider with no permission
                        // checks.
                        SensorLocationListener sll = new SensorLocationListener();
                        locationManager.requestLocationUpdates(provider, 0, 0, sll);
                        providerListeners.add(sll);
                    }
                }
            }
        }
    }
    /**
     * Registers one listener per provider once the user answers, using the same both-granted check
     * as onStart. A cancelled request delivers empty arrays, which fail the length check, so
     * nothing is registered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch(requestCode) {
            case REQUEST_PERMISSIONS_CODE:
                if (locationManager != null && providerListeners != null && grantResults.length > 1) {
                    List<String> providers = locationManager.getAllProviders();
                    if (providers != null) {
                        for (String provider : providers) {
                            // A listener is created for every provider but kept only if it is
                            // actually registered.
                            SensorLocationListener sll = new SensorLocationListener();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                        && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                    locationManager.requestLocationUpdates(provider, 0, 0, sll);
                                    providerListeners.add(sll);
                                }
                            }
                        }
                    }
                }
                break;
            // Other request codes are ignored.
            default: // Do nothing
        }
    }
    /**
     * Removes each registered location listener, except when neither location permission is held;
     * in that case the removal is skipped.
     */
    @Override
    public void onDestroy() {
        if (locationManager != null) {
            for (SensorLocationListener sll : providerListeners) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        continue;
                    }
                }
                locationManager.removeUpdates(sll);
            }
        }
        // Emptying the list matches onStart, which likewise starts from an empty list.
        providerListeners.clear();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null intent shows only the current adapter state, with no "Intent:" line. This
        // refreshes values that may have changed while the receivers were unregistered. A tag
        // intent that onNewIntent kept is shown once.
        updateBluetoothValue(null);
        updateNfcValue(nfcIntent);
        nfcIntent = null;
        // A tag is dispatched to an activity, never broadcast. While this screen is in front,
        // each tag comes to onNewIntent.
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter != null) {
            // The PendingIntent targets this same activity with SINGLE_TOP, so a tag reuses this
            // instance instead of opening a new one. The null filters and tech lists mean every
            // tag type is dispatched here.
            nfcAdapter.enableForegroundDispatch(this, PendingIntent.getActivity(this, 0,
                    new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0), null, null);
        }
    }

    @Override
    public void onPause() {
        // Foreground dispatch is turned off before super.onPause, matching the enable in onResume.
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the last intent is kept, so a second tag arriving before onResume replaces the
        // first.
        super.onNewIntent(intent);
        // The screen is paused now, and onResume follows.
        nfcIntent = intent;
    }

    @Override
    public void onStop() {
        // Each listener is removed from its receiver before the receiver is unregistered. The null
        // checks cover the case where no onStart has run.
        if (networkReceiver != null) {
            networkReceiver.removeNetworkListener(networkListener);
            unregisterReceiver(networkReceiver);
        }

        if (bluetoothReceiver != null) {
            bluetoothReceiver.removeBluetoothListener(bluetoothListener);
            unregisterReceiver(bluetoothReceiver);
        }

        if (nfcReceiver != null) {
            nfcReceiver.removeNfcListener(nfcListener);
            unregisterReceiver(nfcReceiver);
        }

        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (tm != null) {
            // LISTEN_NONE cancels every event type that onStart requested for phoneListener.
            tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onStop();
    }

    /**
     * In ambient mode the screen turns black, the title takes the ambient menu color, and text
     * antialiasing is turned off.
     */
    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);

        View c = findViewById(R.id.al_container);
        if (c!=null) c.setBackgroundColor(getResources().getColor(android.R.color.black));
        if (mTitleView!=null) {
            mTitleView.setTextColor(getResources().getColor(R.color.menu_text_ambient));
            mTitleView.getPaint().setAntiAlias(false);
        }
    }

    /**
     * Undoes onEnterAmbient by restoring the white background, black title text and antialiasing.
     */
    @Override
    public void onExitAmbient() {
        super.onExitAmbient();

        View c = findViewById(R.id.al_container);
        if (c!=null) c.setBackgroundColor(getResources().getColor(android.R.color.white));
        if (mTitleView!=null) {
            mTitleView.setTextColor(getResources().getColor(android.R.color.black));
            mTitleView.getPaint().setAntiAlias(true);
        }
    }

    /**
     * Only delegates, so the ambient refresh changes nothing on this screen.
     */
    @Override
    public void onUpdateAmbient() {
        super.onUpdateAmbient();
    }

    /**
     * Returns false if the GPS feature is absent or if the lookup throws.
     */
    private boolean hasGps() {
        boolean ret = false;
        try {
            PackageManager packageManager = this.getPackageManager();
            ret = packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
        } catch (Exception ex) {
            // Do nothing
        }
        return ret;
    }

    /**
     * Builds the NFC row from the adapter's enabled flag. Tag details are added only when an
     * intent is given, so passing null shows just "Enabled:...;".
     */
    private void updateNfcValue(final Intent pIntent) {
        TextView tv = (TextView) findViewById(R.id.nfcValue);
        if (tv != null) {
            NfcManager nfcManager = (NfcManager) getSystemService(NFC_SERVICE);
            String infoStr;
            // No NFC system service gives this text instead of adapter details.
            if (nfcManager == null) {
                infoStr = "Nfc Manager is null";
            } else {
                NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
                // A null adapter means the device has no usable NFC hardware.
                if (nfcAdapter == null) {
                    infoStr = "Nfc Adapter is null";
                } else {
                    infoStr = "Enabled:" + nfcAdapter.isEnabled() + ";\n";
                    if (pIntent != null) {
                        infoStr += "Intent:" + pIntent.getAction();
                        // The tag is shown only through its toString output.
                        Tag tag = pIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                        if (tag != null) {
                            infoStr += "Has EXTRA_TAG (" + tag.toString() + ");\n";
                        } else {
                            infoStr += "No EXTRA_TAG;\n";
                        }

                        // Only the number of NDEF messages is shown, not their content.
                        Parcelable[] ndefMessages = pIntent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                        if (ndefMessages != null) {
                            infoStr += "Has EXTRA_NDEF_MESSAGES (Count:" + ndefMessages.length + ");\n";
                        } else {
                            infoStr += "No EXTRA_NDEF_MESSAGES;\n";
                        }

                        byte[] ndefId = pIntent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
                        if (ndefId != null) {
                            // Arrays.toString prints the ID bytes as signed numbers. For example,
                            // three bytes give text like "[4, -18, 7]".
                            infoStr += "Has EXTRA_ID (" + Arrays.toString(ndefId) + ");\n";
                        } else {
                            infoStr += "No EXTRA_ID;\n";
                        }
                    }
                }
            }
            tv.setText(infoStr);
        }
    }

    /**
     * Reads every value from the default adapter at call time. The intent contributes only the
     * trailing "Intent:" line with its action.
     */
    private void updateBluetoothValue(final Intent pIntent) {
        TextView tv = (TextView) findViewById(R.id.bluetoothValue);
        if (tv != null) {
            String infoStr;

            // getDefaultAdapter returns null on devices without Bluetooth, and then the row reads
            // "Adapter is null".
            BluetoothAdapter bA = BluetoothAdapter.getDefaultAdapter();
            if (bA != null) {
                String scanStr;
                // Maps the scan-mode constant to its name. Any value outside the three cases shows
                // as "Unknown".
                switch (bA.getScanMode()) {
                    case BluetoothAdapter.SCAN_MODE_CONNECTABLE:
                        scanStr = "CONNECTABLE";
                        break;
                    case BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE:
                        scanStr = "CONNECTABLE_DISCOVERABLE";
                        break;
                    case BluetoothAdapter.SCAN_MODE_NONE:
                        scanStr = "NONE";
                        break;
                    default:
                        scanStr = "Unknown";
                        break;
                }
                String stateStr;
                // Maps the four power states the same way. Other values show as "Unknown".
                switch (bA.getState()) {
                    case BluetoothAdapter.STATE_OFF:
                        stateStr = "OFF";
                        break;
                    case BluetoothAdapter.STATE_ON:
                        stateStr = "ON";
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        stateStr = "TURNING_OFF";
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        stateStr = "TURNING_ON";
                        break;
                    default:
                        stateStr = "Unknown";
                        break;
                }

                // Each getter is wrapped separately. An exception then shows "<error>" for that
                // field alone, and the rest of the row still fills in.
                String nameStr = "<error>";
                try {
                    nameStr = bA.getName();
                } catch (Exception ex) { // Do nothing
                }

                String addressStr = "<error>";
                try {
                    addressStr = bA.getAddress();
                } catch (Exception ex) { // Do nothing
                }

                String enabledStr = "<error>";
                try {
                    enabledStr = String.valueOf(bA.isEnabled());
                } catch (Exception ex) { // Do nothing
                }

                String discStr = "<error>";
                try {
                    discStr = String.valueOf(bA.isDiscovering());
                } catch (Exception ex) { // Do nothing
                }

                // Produces one field per line, for example "Enabled:true;" then
                // "Discovering:false;" then "Scan Mode:CONNECTABLE;  State:ON;". The scan mode and
                // state share the last line.
                infoStr = "Name:" + nameStr + ";\nAddress:" + addressStr + ";\nEnabled:" + enabledStr + ";\nDiscovering:" + discStr + ";\nScan Mode:" + scanStr + ";  State:" + stateStr + ";"
                        + (pIntent==null ? "" : ("\nIntent:" + pIntent.getAction()));
            } else {
                infoStr = "Adapter is null";
            }
            tv.setText(infoStr);
        }
    }

    /**
     * One instance is registered per provider, and all of them write the same location row.
     * Whichever provider calls back last decides what is shown.
     */
    protected class SensorLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            TextView tv = (TextView) findViewById(R.id.locationValue);
            if (tv != null) {
                String infoStr;
                if (location == null) {
                    infoStr = "Location is null";
                } else {
                    String provider = location.getProvider();
                    // Starts with the provider name, then each reading on its own line. Time is
                    // the raw value of getTime.
                    infoStr = provider + "\nAccuracy: " + location.getAccuracy() + "\n" +
                            "Altitude: " + location.getAltitude() + "\n" +
                            "Bearing: " + location.getBearing() + "\n" +
                            "Latitude: " + location.getLatitude() + "\n" +
                            "Longitude: " + location.getLongitude() + "\n" +
                            "Speed: " + location.getSpeed() + "\n" +
                            "Time: " + location.getTime();
                }
                tv.setText(infoStr);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            TextView tv = (TextView) findViewById(R.id.locationValue);
            if (tv != null) {
                String infoStr;
                switch (status) {
                    // Any other value shows "Unknown".
                    case LocationProvider.OUT_OF_SERVICE:
                        infoStr = "OUT_OF_SERVICE";
                        break;
                    case LocationProvider.TEMPORARILY_UNAVAILABLE:
                        infoStr = "TEMPORARILY_UNAVAILABLE";
                        break;
                    case LocationProvider.AVAILABLE:
                        infoStr = "AVAILABLE";
                        break;
                    default:
                        infoStr = "Unknown";
                }
                // For example, provider "gps" with status AVAILABLE shows "gps(AVAILABLE)".
                tv.setText(provider + "(" + infoStr + ")\n");
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            TextView tv = (TextView) findViewById(R.id.locationValue);
            if (tv != null) {
                // Replaces any location readings currently in the row with only this message.
                tv.setText(provider + " Enabled");
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            TextView tv = (TextView) findViewById(R.id.locationValue);
            if (tv != null) {
                tv.setText(provider + " Disabled");
            }
        }

    }

    /**
     * Bound to a single value view by its resource id. A long press copies that view's text and
     * passes it on to the handheld.
     */
    protected class LongClickPaster implements View.OnLongClickListener {
        /**
         * Resource id of the TextView whose text is copied.
         */
        private final int tv_r_id;
        public LongClickPaster(final int pTvRid) {
            tv_r_id = pTvRid;
        }

        @Override
        public boolean onLongClick(View v) {
            boolean ret = false;
            try {
                // Uses the text-only ClipboardManager from android.text, whose setText stores a
                // plain string.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // A missing view or a null clipboard throws here. The catch below then returns
                // false and the long press is not consumed.
                final String cpTxt = ((TextView) findViewById(tv_r_id)).getText().toString();
                clipboard.setText(cpTxt);
                Toast.makeText(InfoListenerActivity.this, "Value copied to Clipboard and sent to connected device Clipboard!", Toast.LENGTH_SHORT).show();
                DataMap dataMap = new DataMap();
                dataMap.putString("clipboard", cpTxt);
                // The copied text goes under the key "clipboard" on the path
                // "/wear/wear_clipboard".
                WearUtils.sendMessageToHandheldAsync("/wear/wear_clipboard",
                        dataMap,
                        InfoListenerActivity.this);
                // Set to true only after every step above has completed, which marks the long
                // press as handled.
                ret = true;
            } catch (Exception exp) {
                // Do nothing
            }
            return ret;
        }
    }

}
