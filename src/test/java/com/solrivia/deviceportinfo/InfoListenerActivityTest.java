/*
 * Tests the listeners screen, which keeps connection, Bluetooth, NFC and location values current
 * from broadcasts, phone-state changes and location listeners. It covers the launcher entry that
 * opens the screen, how each value follows its source, the click toasts and the long clicks that
 * copy a value and send it to the handheld, and the missing adapters. It also covers NFC
 * foreground dispatch, provider status texts, one location listener per provider across a restart,
 * the location permission request and its answer, and ambient mode. Robolectric shadows drive each
 * source, and Screens.idle lets queued callbacks run before values are read.
 */
package com.solrivia.deviceportinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoListenerActivityTest {

    @Test
    public void theListenersEntryOpensValuesThatFollowTheirBroadcasts() throws Exception {
        // NFC is switched on before the screen starts, so the screen finds an adapter.
        giveTheWatchNfc();
        // Both location permissions are granted before start, so location updates are requested
        // straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Screens.startLauncher();
        // Menu position 9 follows the nine info entries at positions 0 to 8.
        Intent intent = Screens.clickMenu(main, 9);
        assertEquals(InfoListenerActivity.class.getName(), intent.getComponent().getClassName());
        InfoListenerActivity listeners = Screens.start(intent);

        assertEquals("Listeners", text(listeners, R.id.screen_title));
        assertNotNull(HandheldLog.await("/wear/wear_tracking_screen {screen_title=Listeners}"));
        // The label includes the onboard GPS flag, which is false on this device.
        assertEquals("Location (Onboard GPS:false)", text(listeners, R.id.locationLabel));

        ConnectivityManager connectivity = (ConnectivityManager) listeners.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is set as active, then the connectivity broadcast is sent so
        // the screen reads it.
        shadowOf(connectivity).setActiveNetworkInfo(WatchHost.connectedNetwork(ConnectivityManager.TYPE_WIFI, "WIFI"));
        listeners.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.idle();
        assertEquals("Type:WIFI Subtype:", text(listeners, R.id.connectionValue));

        // Phone state changes rewrite the connection value too.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TelephonyManager telephony = (TelephonyManager) listeners.getSystemService(Context.TELEPHONY_SERVICE);
        // Setting a service state fires the screen's phone-state listener, which reads the
        // connection again and now finds no active network.
        shadowOf(telephony).setServiceState(new ServiceState());
        Screens.idle();
        assertEquals("No network connection.", text(listeners, R.id.connectionValue));

        listeners.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        Screens.idle();
        // The Bluetooth value begins with the adapter name and ends with the action of the
        // broadcast that triggered it.
        assertTrue(text(listeners, R.id.bluetoothValue).startsWith("Name:"));
        assertTrue(text(listeners, R.id.bluetoothValue).endsWith("\nIntent:" + BluetoothAdapter.ACTION_STATE_CHANGED));

        listeners.sendBroadcast(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED));
        Screens.idle();
        // With no extras, each of tag, messages and id gets its own "No" line, and the first one
        // follows the action without a separator.
        assertEquals("Enabled:false;\nIntent:" + NfcAdapter.ACTION_TECH_DISCOVERED
                + "No EXTRA_TAG;\nNo EXTRA_NDEF_MESSAGES;\nNo EXTRA_ID;\n", text(listeners, R.id.nfcValue));

        // Only accuracy, position and time are set; altitude, bearing and speed keep their 0.0
        // defaults.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setAccuracy(4f);
        fix.setLatitude(47.5);
        fix.setLongitude(8.25);
        fix.setTime(1000L);
        LocationManager location = (LocationManager) listeners.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).simulateLocation(fix);
        Screens.idle();
        // The provider name comes first, then one line per field, with the time last and no
        // trailing newline.
        assertEquals("gps\nAccuracy: 4.0\nAltitude: 0.0\nBearing: 0.0\nLatitude: 47.5\nLongitude: 8.25\nSpeed: 0.0\n"
                + "Time: 1000", text(listeners, R.id.locationValue));
        // Disabling the provider replaces the whole location text with the provider name and
        // "Disabled".
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Screens.idle();
        assertEquals("gps Disabled", text(listeners, R.id.locationValue));
    }

    @Test
    public void aClickExplainsABlockAndALongClickCopiesItsValueToTheHandheld() throws Exception {
        InfoListenerActivity listeners = startListeners();
        // Three parallel arrays: the clickable block, the value view inside it, and the words its
        // toast uses.
        int[] blocks = {R.id.connectionLayout, R.id.bluetoothLayout, R.id.nfcLayout, R.id.locationLayout};
        int[] values = {R.id.connectionValue, R.id.bluetoothValue, R.id.nfcValue, R.id.locationValue};
        String[] toasts = {"network connection", "bluetooth connection", "NFC connection", "location"};
        ClipboardManager clipboard = (ClipboardManager) listeners.getSystemService(Context.CLIPBOARD_SERVICE);
        for (int i = 0; i < blocks.length; i++) {
            ((TextView) listeners.findViewById(values[i])).setText("value " + i);
            // A click on the block toasts what that block listens for.
            listeners.findViewById(blocks[i]).performClick();
            assertEquals("Dynamically listens for " + toasts[i] + " changes.", ShadowToast.getTextOfLatestToast());

            // The long click returns true, copies the value view's text to the clipboard, and
            // sends it to the handheld on the clipboard path.
            assertTrue(listeners.findViewById(blocks[i]).performLongClick());
            assertEquals("value " + i, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            assertNotNull(HandheldLog.await("/wear/wear_clipboard {clipboard=value " + i + "}"));
        }
    }

    @Test
    public void withoutANetworkOrABluetoothAdapterTheValuesSaySo() throws Exception {
        // Without Bluetooth support the default adapter is null, which the screen reports in place
        // of a value.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        InfoListenerActivity listeners = startListeners();
        assertEquals("Adapter is null", text(listeners, R.id.bluetoothValue));
        // NFC was not switched on in this test, so its adapter is null too.
        assertEquals("Nfc Adapter is null", text(listeners, R.id.nfcValue));

        // A null active network gives the no-connection text once the broadcast is handled.
        shadowOf((ConnectivityManager) listeners.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        listeners.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.idle();
        assertEquals("No network connection.", text(listeners, R.id.connectionValue));
    }

    @Test
    public void aTagDispatchedToTheScreenInFrontShowsItsExtras() throws Exception {
        giveTheWatchNfc();
        // setup takes the screen through create, start and resume.
        ActivityController<InfoListenerActivity> controller = Robolectric.buildActivity(InfoListenerActivity.class).setup();
        InfoListenerActivity listeners = controller.get();
        // Right after start the NFC value shows only the enabled flag.
        assertEquals("Enabled:false;\n", text(listeners, R.id.nfcValue));
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(listeners);
        // While resumed, the screen is registered for foreground dispatch.
        assertSame(listeners, shadowOf(nfc).getEnabledActivity());
        // The dispatch intent points back at this screen, so tags are delivered to it.
        Intent dispatch = shadowOf(shadowOf(nfc).getIntent()).getSavedIntent();
        assertEquals(InfoListenerActivity.class.getName(), dispatch.getComponent().getClassName());

        // As the system delivers a tag: the screen pauses, gets the intent and resumes.
        Tag tag = ShadowNfcAdapter.createMockTag();
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("en", "watch"));
        // The pause, new intent and resume mirror how the system delivers a tag to the screen in
        // front.
        controller.pause().newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message, message})
                .putExtra(NfcAdapter.EXTRA_ID, new byte[]{1, 2})).resume();
        // Each extra present is listed: the tag by its text form, the messages by count (two
        // here), and the id bytes as an array.
        assertEquals("Enabled:false;\nIntent:" + NfcAdapter.ACTION_TAG_DISCOVERED + "Has EXTRA_TAG (" + tag
                + ");\nHas EXTRA_NDEF_MESSAGES (Count:2);\nHas EXTRA_ID ([1, 2]);\n", text(listeners, R.id.nfcValue));
    }

    @Test
    public void aProviderStatusReplacesTheLocationValue() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        InfoListenerActivity listeners = startListeners();
        // The listener of the first provider, reachable because the screen keeps its listeners in
        // a list.
        InfoListenerActivity.SensorLocationListener listener = listeners.providerListeners.get(0);

        // Each status replaces the location text with the provider name and the status in
        // parentheses.
        listener.onStatusChanged("gps", LocationProvider.AVAILABLE, null);
        assertEquals("gps(AVAILABLE)\n", text(listeners, R.id.locationValue));
        listener.onStatusChanged("gps", LocationProvider.TEMPORARILY_UNAVAILABLE, null);
        assertEquals("gps(TEMPORARILY_UNAVAILABLE)\n", text(listeners, R.id.locationValue));
        // A status that matches none of the LocationProvider constants is shown as "Unknown".
        listener.onStatusChanged("gps", 7, null);
        assertEquals("gps(Unknown)\n", text(listeners, R.id.locationValue));
        // Enabling the provider replaces the text with the provider name and "Enabled".
        listener.onProviderEnabled("gps");
        assertEquals("gps Enabled", text(listeners, R.id.locationValue));
    }

    @Test
    public void aRestartKeepsOneLocationListenerPerProvider() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<InfoListenerActivity> controller = Robolectric.buildActivity(InfoListenerActivity.class).setup();
        LocationManager location = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        int providers = location.getAllProviders().size();
        // One update listener is registered for each provider.
        assertEquals(providers, shadowOf(location).getLocationUpdateListeners().size());

        // After the restart cycle the count is unchanged, so no provider ends up with a second
        // listener.
        controller.pause().stop().restart().resume();
        assertEquals(providers, shadowOf(location).getLocationUpdateListeners().size());
    }

    @Test
    public void withoutBothLocationPermissionsNoUpdatesAreAskedFor() throws Exception {
        // Only the coarse permission is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        InfoListenerActivity listeners = startListeners();
        assertTrue(listeners.providerListeners.isEmpty());
        // With one permission missing, the screen neither asks for updates nor requests the
        // permissions.
        assertNull(shadowOf(listeners).getLastRequestedPermission());
    }

    @Test
    public void theLocationPermissionAnswerAsksForUpdates() throws Exception {
        // No location permission is granted, so the screen asks for it when it starts.
        InfoListenerActivity listeners = startListeners();
        ShadowActivity.PermissionsRequest request = shadowOf(listeners).getLastRequestedPermission();
        String[] asked = request.requestedPermissions;
        // Fine location is the first permission asked for, and no listener exists before the
        // answer.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        assertTrue(listeners.providerListeners.isEmpty());

        // The permissions are also granted on the shadow, so any permission check made while
        // handling the answer passes.
        shadowOf(listeners.getApplication()).grantPermissions(asked);
        listeners.onRequestPermissionsResult(request.requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        LocationManager location = (LocationManager) listeners.getSystemService(Context.LOCATION_SERVICE);
        // Once the answer is handled, the screen holds one listener for each provider.
        assertEquals(location.getAllProviders().size(), listeners.providerListeners.size());
    }

    @Test
    public void ambientModeSwitchesTheBackgroundAndTheTitle() throws Exception {
        InfoListenerActivity listeners = startListeners();
        TextView title = listeners.findViewById(R.id.screen_title);

        listeners.onEnterAmbient(null);
        // Ambient mode turns the container black and the title to the ambient colour without
        // anti-aliasing; leaving it restores white, black and anti-aliasing.
        assertEquals(0xFF000000, ((ColorDrawable) listeners.findViewById(R.id.al_container).getBackground()).getColor());
        assertEquals(listeners.getResources().getColor(R.color.menu_text_ambient), title.getCurrentTextColor());
        assertFalse(title.getPaint().isAntiAlias());

        listeners.onExitAmbient();
        assertEquals(0xFFFFFFFF, ((ColorDrawable) listeners.findViewById(R.id.al_container).getBackground()).getColor());
        assertEquals(0xFF000000, title.getCurrentTextColor());
        assertTrue(title.getPaint().isAntiAlias());
    }

    private static void giveTheWatchNfc() {
        // Both the shadow adapter and the package manager feature are set, so the device reports
        // NFC support.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    }

    private static InfoListenerActivity startListeners() throws Exception {
        // Starts the listeners screen directly, without going through the menu.
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), InfoListenerActivity.class));
    }

    private static String text(InfoListenerActivity activity, int id) {
        // Returns the current text of the view with the given id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
