/*
 * Starts the manifest's launcher activity through Screens.startLauncher and checks, in turn, the
 * menu's titles and icon glyphs, the highlight on the row nearest the list's centre, the
 * permission request and how its answer refreshes telephony, and the colour and anti-aliasing
 * switch on entering and leaving ambient mode. The helpers middle and centrePixel turn row bounds
 * and icon backgrounds into numbers the assertions can compare.
 */
package com.solrivia.deviceportinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solrivia.component.utils.TelephonyInfoUtil;
import com.solrivia.deviceportinfo.widget.EntypoIcons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void menuShowsTheTitleAndTheTenEntriesWithTheirIcons() throws Exception {
        // The launcher intent is resolved from the manifest, and the cast to MainActivity fails if
        // the manifest launches anything else.
        MainActivity main = Screens.startLauncher();
        assertEquals("Device Info", ((TextView) main.findViewById(R.id.screen_title)).getText().toString());

        String[] titles = {"Android", "Screen", "Connection", "Sensors", "Storage", "Telephony", "Audio",
                "Java properties", "Battery", "Listeners"};
        String[] icons = {EntypoIcons.MOBILE, EntypoIcons.MONITOR, EntypoIcons.SIGNAL, EntypoIcons.HAIRCROSS,
                EntypoIcons.DRIVE, EntypoIcons.PHONE, EntypoIcons.SOUND, EntypoIcons.COG, EntypoIcons.BATTERY,
                EntypoIcons.RECORD};
        RecyclerView menu = main.findViewById(R.id.menu_list);
        assertEquals(10, menu.getAdapter().getItemCount());
        String[] shownTitles = new String[10];
        String[] shownIcons = new String[10];
        // Each row is fetched through Screens.menuRow, which scrolls it into view first, because a
        // RecyclerView only binds view holders for rows that are laid out.
        for (int i = 0; i < 10; i++) {
            View row = Screens.menuRow(main, i);
            shownTitles[i] = ((TextView) row.findViewById(R.id.title)).getText().toString();
            TextView icon = row.findViewById(R.id.icon);
            shownIcons[i] = icon.getText().toString();
            // The icon font comes from the app's assets.
            assertNotEquals(Typeface.DEFAULT, icon.getTypeface());
        }
        assertArrayEquals(titles, shownTitles);
        assertArrayEquals(icons, shownIcons);
    }

    @Test
    public void theRowNearestTheCentreIsHighlightedAndTheOthersFaded() throws Exception {
        MainActivity main = Screens.startLauncher();
        RecyclerView menu = main.findViewById(R.id.menu_list);
        // Both the centre and each row's middle are in the list's own coordinates. For example, a
        // list 300 pixels high has its centre at 150, and a row spanning 120 to 180 has its middle
        // at 150, a distance of 0.
        int centre = menu.getHeight() / 2;
        View nearest = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            // The strict comparison keeps the first of two equally near rows.
            if (nearest == null || Math.abs(middle(row) - centre) < Math.abs(middle(nearest) - centre)) {
                nearest = row;
            }
        }
        // At least two rows must be on screen, or the faded branch would never be checked.
        assertTrue(menu.getChildCount() > 1);
        int blue = main.getResources().getColor(R.color.blue);
        int grey = main.getResources().getColor(R.color.grey);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            boolean centred = row == nearest;
            // Only the nearest row's title is fully opaque; every other title is expected at alpha
            // 0.4, within 0.001.
            assertEquals(centred ? 1f : 0.4f, row.findViewById(R.id.title).getAlpha(), 0.001f);
            // The icon background is rendered, and its centre pixel must equal the blue colour
            // resource for the centred row and the grey one for the rest.
            assertEquals(centred ? blue : grey, centrePixel(row.findViewById(R.id.icon).getBackground()));
        }
    }

    @Test
    public void itAsksForLocationAndPhoneStateAndTheAnswerRefreshesTelephony() throws Exception {
        MainActivity main = Screens.startLauncher();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertNotNull(request);
        // Both permissions are expected in one request, coarse location first and phone state
        // second.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE},
                request.requestedPermissions);
        TelephonyInfoUtil telephony = ((DeviceInfoWearApplication) main.getApplication()).getTelephonyInfo();
        // Before any answer, the telephony call state reads "Permission required" rather than a
        // value.
        assertEquals("Permission required", telephony.getInfoFor("CALL_STATE").getValue());

        // Only READ_PHONE_STATE is granted, matching the results passed next: location denied,
        // phone state granted.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});

        // After the answer, telephony is refreshed, so call state and network type read their idle
        // and unknown values, both 0.
        assertEquals("0 (CALL_STATE_IDLE)", telephony.getInfoFor("CALL_STATE").getValue());
        assertEquals("0 (UNKNOWN)", telephony.getInfoFor("NETWORK_TYPE").getValue());
    }

    @Test
    public void ambientModeSwitchesTheBackgroundTheTitleAndTheRows() throws Exception {
        MainActivity main = Screens.startLauncher();
        View stub = main.findViewById(R.id.watch_view_stub);
        TextView title = main.findViewById(R.id.screen_title);
        RecyclerView menu = main.findViewById(R.id.menu_list);
        int ambientText = main.getResources().getColor(R.color.menu_text_ambient);

        // A null bundle is passed on entry, and Screens.idle runs the posted UI work before the
        // colours are checked.
        main.onEnterAmbient(null);
        Screens.idle();
        assertEquals(0xFF000000, ((ColorDrawable) stub.getBackground()).getColor());
        assertEquals(ambientText, title.getCurrentTextColor());
        assertFalse(title.getPaint().isAntiAlias());
        // The first visible row is looked up again after each switch, and its title must follow
        // the same colour and anti-aliasing change as the screen title.
        TextView rowTitle = menu.getChildAt(0).findViewById(R.id.title);
        assertEquals(ambientText, rowTitle.getCurrentTextColor());
        assertFalse(rowTitle.getPaint().isAntiAlias());

        // Leaving ambient mode is expected to restore the white background, the black title, the
        // menu_text row colour and anti-aliasing.
        main.onExitAmbient();
        Screens.idle();
        assertEquals(0xFFFFFFFF, ((ColorDrawable) stub.getBackground()).getColor());
        assertEquals(0xFF000000, title.getCurrentTextColor());
        assertTrue(title.getPaint().isAntiAlias());
        rowTitle = menu.getChildAt(0).findViewById(R.id.title);
        assertEquals(main.getResources().getColor(R.color.menu_text), rowTitle.getCurrentTextColor());
        assertTrue(rowTitle.getPaint().isAntiAlias());
    }

    private static int middle(View view) {
        // Integer division, so a row from 11 to 20 has its middle at 15.
        return (view.getTop() + view.getBottom()) / 2;
    }

    private static int centrePixel(Drawable drawable) {
        // The drawable is drawn to fill a 20 by 20 bitmap, so pixel (10, 10) is its centre
        // whatever its shape.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 20, 20);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(10, 10);
    }
}
