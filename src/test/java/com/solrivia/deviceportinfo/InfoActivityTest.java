/*
 * Tests the info screen that the launcher menu opens for each util. It checks that each menu entry
 * carries the right util code and title, that the list shows that util's ids and values, that a
 * click toasts a row's description and a long click copies its value, that battery broadcasts
 * rewrite the battery rows, and that ambient mode switches the colours. Screens starts activities
 * and idles the main thread, WatchHost builds system intents, and HandheldLog reads what the
 * handheld received.
 */
package com.solrivia.deviceportinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrivia.component.utils.AbstractInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Test
    public void eachInfoEntryOpensItsUtilUnderItsTitle() throws Exception {
        MainActivity main = Screens.startLauncher();
        DeviceInfoWearApplication app = (DeviceInfoWearApplication) main.getApplication();
        // Titles in menu order; index i is the menu position that is clicked.
        String[] titles = {"Android", "Screen", "Connection", "Sensors", "Storage", "Telephony", "Audio",
                "Java properties", "Battery"};
        // The util code that each menu position must put in the intent; the codes do not follow
        // menu order, e.g. position 1, "Screen", carries code 5.
        int[] codes = {1, 5, 3, 6, 7, 8, 2, 4, 9};
        AbstractInfoUtil[] utils = {app.getAndroidInfo(), app.getScreenInfo(), app.getConnectionInfo(),
                app.getSensorInfo(), app.getStorageInfo(), app.getTelephonyInfo(), app.getAudioInfoUtil(),
                app.getJavaPropsInfo(), app.getBatteryInfoUtil()};
        for (int i = 0; i < titles.length; i++) {
            // clickMenu returns the intent the click started, which is then started for real
            // below.
            Intent intent = Screens.clickMenu(main, i);
            assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(codes[i], intent.getIntExtra(InfoActivity.EXTRA_UTIL_INFO, -1));

            InfoActivity info = Screens.start(intent);
            assertEquals(titles[i], ((TextView) info.findViewById(R.id.screen_title)).getText().toString());
            // Opening the screen also sends its title to the handheld as a tracking event.
            assertNotNull(HandheldLog.await("/wear/wear_tracking_screen {screen_title=" + titles[i] + "}"));
            ListView list = info.findViewById(R.id.infoList);
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(View.GONE, info.findViewById(R.id.menu_list).getVisibility());
            String[] ids = utils[i].getInfoIDs();
            // The title is the assertion message, so a count mismatch names the screen.
            assertEquals(titles[i], ids.length, list.getAdapter().getCount());
            TextView firstId = list.getChildAt(0).findViewById(R.id.info_id);
            TextView firstValue = list.getChildAt(0).findViewById(R.id.info_value);
            assertEquals(ids[0], firstId.getText().toString());
            String value = utils[i].getInfoFor(ids[0]).getValue();
            // A null value is shown as an empty row text.
            assertEquals(value == null ? "" : value, firstValue.getText().toString());
        }

        // Without a known util code the screen lists the Android info.
        InfoActivity fallback = Screens.start(new Intent(main, InfoActivity.class));
        // An intent without the util code falls back to the Android list.
        assertEquals("Android", ((TextView) fallback.findViewById(R.id.screen_title)).getText().toString());
    }

    @Test
    public void aRowClickToastsItsDescriptionAndALongClickCopiesItsValue() throws Exception {
        InfoActivity info = startInfo(InfoActivity.UTIL_INFO_ANDROID);
        AbstractInfoUtil android = ((DeviceInfoWearApplication) info.getApplication()).getAndroidInfo();
        ListView list = info.findViewById(R.id.infoList);
        String[] ids = android.getInfoIDs();
        // Build.BRAND has the value "robolectric" here, so its row is known to have something to
        // copy.
        int withValue = position(ids, "Build.BRAND");

        // Position and id are passed as the same number.
        list.performItemClick(list.getChildAt(withValue), withValue, withValue);
        assertEquals("Consumer-visible brand the product is associated with.", ShadowToast.getTextOfLatestToast());

        // The long-click listener returns true when it copied the value.
        assertTrue(longClick(list, withValue));
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("robolectric", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Value copied to Clipboard!", ShadowToast.getTextOfLatestToast());

        // A row without a value has nothing to copy.
        int withoutValue = -1;
        // Looks for the first row whose value is null; the loop stops as soon as one is found.
        for (int i = 0; i < ids.length && withoutValue < 0; i++) {
            if (android.getInfoFor(ids[i]).getValue() == null) {
                withoutValue = i;
            }
        }
        // The Android util is expected to have at least one row without a value.
        assertTrue(withoutValue >= 0);
        assertFalse(longClick(list, withoutValue));
        assertEquals("Unable to copy value to Clipboard!", ShadowToast.getTextOfLatestToast());
        // A failed copy leaves the earlier clip on the clipboard.
        assertEquals("robolectric", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theBatteryScreenShowsEachBatteryBroadcast() throws Exception {
        InfoActivity info = startInfo(InfoActivity.UTIL_INFO_BATTERY);
        assertEquals("Battery", ((TextView) info.findViewById(R.id.screen_title)).getText().toString());
        ListView list = info.findViewById(R.id.infoList);

        // A charging, healthy battery at 45 on USB, at 4100 mV, 305 and Li-ion.
        info.sendBroadcast(WatchHost.batteryChanged(45, BatteryManager.BATTERY_STATUS_CHARGING,
                BatteryManager.BATTERY_HEALTH_GOOD, BatteryManager.BATTERY_PLUGGED_USB, 4100, 305, "Li-ion"));
        // Rows are read only after Screens.idle, once the broadcast has been handled.
        Screens.idle();
        // shownValue reads the text the adapter draws, not the util's stored value.
        assertEquals("45", shownValue(list, "LEVEL"));
        assertEquals("100", shownValue(list, "SCALE"));
        assertEquals("charging", shownValue(list, "STATUS"));
        assertEquals("good", shownValue(list, "HEALTH"));
        assertEquals("usb", shownValue(list, "PLUGGED"));
        assertEquals("4100", shownValue(list, "VOLTAGE"));
        assertEquals("305", shownValue(list, "TEMPERATURE"));
        assertEquals("Li-ion", shownValue(list, "TECHNOLOGY"));

        // Every argument changes, so each row is checked to have been rewritten rather than kept.
        info.sendBroadcast(WatchHost.batteryChanged(44, BatteryManager.BATTERY_STATUS_DISCHARGING,
                BatteryManager.BATTERY_HEALTH_OVERHEAT, 0, 3900, 410, "Li-poly"));
        Screens.idle();
        assertEquals("44", shownValue(list, "LEVEL"));
        assertEquals("discharging", shownValue(list, "STATUS"));
        assertEquals("overheat", shownValue(list, "HEALTH"));
        assertEquals("3900", shownValue(list, "VOLTAGE"));
        assertEquals("410", shownValue(list, "TEMPERATURE"));
        assertEquals("Li-poly", shownValue(list, "TECHNOLOGY"));
    }

    @Test
    public void ambientModeSwitchesTheBackgroundAndTitleAndRebindsTheRows() throws Exception {
        InfoActivity info = startInfo(InfoActivity.UTIL_INFO_SCREEN);
        View stub = info.findViewById(R.id.watch_view_stub);
        TextView title = info.findViewById(R.id.screen_title);
        ListView list = info.findViewById(R.id.infoList);
        // The counter lives in an array so the anonymous observer can increment it.
        int[] rebinds = new int[1];
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rebinds[0]++;
            }
        });

        // Entering ambient mode gives a black background, the ambient title colour, no
        // anti-aliasing and one data-set change so the rows redraw.
        info.onEnterAmbient(null);
        assertEquals(0xFF000000, ((ColorDrawable) stub.getBackground()).getColor());
        assertEquals(info.getResources().getColor(R.color.menu_text_ambient), title.getCurrentTextColor());
        assertFalse(title.getPaint().isAntiAlias());
        assertEquals(1, rebinds[0]);

        // Leaving ambient mode restores white and black with anti-aliasing and causes a second
        // data-set change.
        info.onExitAmbient();
        assertEquals(0xFFFFFFFF, ((ColorDrawable) stub.getBackground()).getColor());
        assertEquals(0xFF000000, title.getCurrentTextColor());
        assertTrue(title.getPaint().isAntiAlias());
        assertEquals(2, rebinds[0]);
    }

    private static InfoActivity startInfo(int util) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Starts the info screen with the given util code in the intent.
        return Screens.start(new Intent(context, InfoActivity.class).putExtra(InfoActivity.EXTRA_UTIL_INFO, util));
    }

    /**
     * Throws an AssertionError so a missing id fails the test with the id named.
     */
    private static int position(String[] ids, String id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].equals(id)) {
                return i;
            }
        }
        throw new AssertionError("No row " + id);
    }

    private static boolean longClick(ListView list, int position) {
        // Calls the list's long-click listener directly, with no row view, and returns whether it
        // handled the click.
        return list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    /**
     * The value the list shows in the row of the id, as the list draws it.
     */
    private static String shownValue(ListView list, String id) {
        // getView is given no row to reuse, so it builds every row fresh, including rows that are
        // not on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (id.equals(((TextView) row.findViewById(R.id.info_id)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.info_value)).getText().toString();
            }
        }
        throw new AssertionError("No row " + id);
    }
}
