/*
 * Checks, under Robolectric, how the info utilities turn platform values into the strings the info
 * screens show. The battery cases send ACTION_BATTERY_CHANGED intents to a BatteryReceiver, pass
 * its last state to the BatteryInfoUtil singleton and read one id after refreshValues. The other
 * tests prepare system properties, shadowed cameras, networks or display qualifiers and rotation,
 * then refresh. Each util is a getInstance singleton and is read only after a refresh that follows
 * the test's own setup, so readings come from the current setup rather than from an earlier test.
 */
package com.solrivia.deviceportinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.view.Display;
import android.view.Surface;

import com.solrivia.component.utils.BatteryInfoUtil;
import com.solrivia.component.utils.ConnectionInfoUtil;
import com.solrivia.component.utils.JavaPropsInfoUtil;
import com.solrivia.component.utils.ScreenInfoUtil;
import com.solrivia.component.utils.SensorInfoUtil;
import com.solrivia.component.utils.receiver.BatteryReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowNetwork;

import java.util.Arrays;

/**
 * The rules the info screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoUtilsTest {

    @Test
    public void batteryHealthPluggedAndStatusCodesGetTheirNames() {
        // The last code, 99, is none of the health constants, and the expected names show it falls
        // back to "unknown", the same as BATTERY_HEALTH_UNKNOWN.
        int[] health = {BatteryManager.BATTERY_HEALTH_COLD, BatteryManager.BATTERY_HEALTH_DEAD,
                BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_HEALTH_OVERHEAT,
                BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE, BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE,
                BatteryManager.BATTERY_HEALTH_UNKNOWN, 99};
        assertArrayEquals(new String[]{"cold", "dead", "good", "overheat", "over_voltage", "unspecified_failure",
                "unknown", "unknown"}, batteryValues("HEALTH", BatteryManager.EXTRA_HEALTH, health));

        // A plugged value of 0 is expected as "unplugged", while 99, which matches no plug
        // constant, is expected as "unknown".
        int[] plugged = {BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_PLUGGED_USB,
                BatteryManager.BATTERY_PLUGGED_WIRELESS, 0, 99};
        assertArrayEquals(new String[]{"ac", "usb", "wireless", "unplugged", "unknown"},
                batteryValues("PLUGGED", BatteryManager.EXTRA_PLUGGED, plugged));

        // As with health and plug type, the out-of-range 99 is expected to read "unknown", the
        // same name as BATTERY_STATUS_UNKNOWN.
        int[] status = {BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_STATUS_DISCHARGING,
                BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_STATUS_NOT_CHARGING,
                BatteryManager.BATTERY_STATUS_UNKNOWN, 99};
        assertArrayEquals(new String[]{"charging", "discharging", "full", "not_charging", "unknown", "unknown"},
                batteryValues("STATUS", BatteryManager.EXTRA_STATUS, status));

        // An extra the broadcast leaves out is not reported.
        BatteryReceiver receiver = new BatteryReceiver();
        // The intent carries no extras at all, so every battery field takes whatever the receiver
        // uses when an extra is absent.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BATTERY_CHANGED));
        BatteryInfoUtil util = BatteryInfoUtil.getInstance();
        // The util reads only the state handed to it, so setState must come before refreshValues
        // or the refresh sees the previous broadcast.
        util.setState(receiver.getLastState());
        util.refreshValues();
        // A missing level reads "-1", a missing plug type reads "unknown" rather than "unplugged",
        // and a missing technology string reads as the text "null".
        assertEquals("-1", util.getInfoFor("LEVEL").getValue());
        assertEquals("unknown", util.getInfoFor("PLUGGED").getValue());
        assertEquals("null", util.getInfoFor("TECHNOLOGY").getValue());
    }

    @Test
    public void aRefreshDropsTheIdsThatAreGone() {
        JavaPropsInfoUtil util = JavaPropsInfoUtil.getInstance();
        // The property must exist before the refresh, because the id list is built from the system
        // properties present at refresh time.
        System.setProperty("watch.test.property", "on");
        try {
            util.refreshValues();
            assertTrue(Arrays.asList(util.getInfoIDs()).contains("watch.test.property"));
            assertEquals("on", util.getInfoFor("watch.test.property").getValue());
        } finally {
            // Cleared in finally so that a failing assertion does not leave the property behind
            // for later tests.
            System.clearProperty("watch.test.property");
        }
        // The second refresh rebuilds the ids from scratch instead of adding to them, so the
        // cleared property's id disappears.
        util.refreshValues();
        assertFalse(Arrays.asList(util.getInfoIDs()).contains("watch.test.property"));
    }

    @Test
    public void eachCamera2CameraHasItsOwnEntry() {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // Two cameras with ids "0" and "1" are expected to give a count of "2" and one
        // CAMERA2_<id>_INFO entry for each id.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(cameras).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics());
        SensorInfoUtil util = SensorInfoUtil.getInstance();
        util.refreshValues();
        assertEquals("2", util.getInfoFor("CAMERA2_COUNT").getValue());
        assertNotNull(util.getInfoFor("CAMERA2_0_INFO"));
        assertNotNull(util.getInfoFor("CAMERA2_1_INFO"));
    }

    @Test
    public void aNetworkGoneBeforeItsInfoIsReadIsLeftOut() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default networks are removed so the counts reflect only the network added
        // next.
        shadowOf(connectivity).clearAllNetworks();
        // Network 7 is registered with no NetworkInfo, yet both readings are expected to be
        // exactly "Count: 1\n", with nothing listed after the count line.
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(7), null);
        ConnectionInfoUtil util = ConnectionInfoUtil.getInstance();
        util.refreshValues();
        assertEquals("Count: 1\n", util.getInfoFor("NETWORK_INFOS").getValue());
        assertEquals("Count: 1\n", util.getInfoFor("NETWORK_CAPABILITIES").getValue());
    }

    @Test
    public void theNaturalOrientationUndoesTheRotation() {
        ScreenInfoUtil util = ScreenInfoUtil.getInstance();
        // Portrait turned by 90 or 270 degrees shows as landscape; turned by 0 or 180 it stays.
        assertEquals("Portrait", naturalOrientation(util, "+land", Surface.ROTATION_90));
        assertEquals("Portrait", naturalOrientation(util, "+land", Surface.ROTATION_270));
        // With no rotation, a landscape screen is already in its natural orientation.
        assertEquals("Landscape", naturalOrientation(util, "+land", Surface.ROTATION_0));
        // A portrait screen rotated by 90 degrees comes from a landscape natural orientation.
        assertEquals("Landscape", naturalOrientation(util, "+port", Surface.ROTATION_90));
        // A 180-degree turn keeps the axes, so a portrait screen stays portrait.
        assertEquals("Portrait", naturalOrientation(util, "+port", Surface.ROTATION_180));
    }

    /**
     * Reuses one receiver and, for each code, broadcasts an intent carrying only that extra, then
     * sets the state, refreshes and reads the id. The results follow the order of the codes, so
     * they line up with the expected array.
     */
    private static String[] batteryValues(String id, String extra, int[] codes) {
        BatteryInfoUtil util = BatteryInfoUtil.getInstance();
        BatteryReceiver receiver = new BatteryReceiver();
        String[] values = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            receiver.onReceive(RuntimeEnvironment.getApplication(),
                    new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(extra, codes[i]));
            util.setState(receiver.getLastState());
            util.refreshValues();
            values[i] = util.getInfoFor(id).getValue();
        }
        return values;
    }

    private static String naturalOrientation(ScreenInfoUtil util, String qualifiers, int rotation) {
        // The qualifiers set the configuration's orientation and are applied before the display is
        // looked up and rotated. For example, "+land" with ROTATION_90 gives a natural "Portrait".
        RuntimeEnvironment.setQualifiers(qualifiers);
        Context context = RuntimeEnvironment.getApplication();
        Display display = ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE))
                .getDisplay(Display.DEFAULT_DISPLAY);
        shadowOf(display).setRotation(rotation);
        util.refreshValues();
        return util.getInfoFor(ScreenInfoUtil.INFO_SCREEN_NATURAL_ORIENTATION).getValue();
    }
}
