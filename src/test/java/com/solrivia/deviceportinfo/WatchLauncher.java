package com.solrivia.deviceportinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the watch app under Robolectric, its host here; it is the host's part, not a test, and
 * Surefire's default includes skip it. It gives the host a watch's battery, Bluetooth and network
 * state, starts the manifest's launcher activity on a round watch screen (robolectric.properties),
 * answers its permission request as a user who allows it, prints what the screen shows and the
 * log (the stand-in handheld logs each message it receives), and writes target/screen-main.png.
 * With -Dentry=TITLE (or a 1-based position) it clicks that menu entry and does the same for the
 * screen it opens (target/screen-entry.png).
 * Run: mvn test -Dtest=WatchLauncher [-Dentry=Battery]
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLauncher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A watch's battery service keeps its last state as a sticky broadcast.
        context.sendStickyBroadcast(WatchHost.batteryChanged(76, BatteryManager.BATTERY_STATUS_DISCHARGING,
                BatteryManager.BATTERY_HEALTH_GOOD, 0, 3850, 291, "Li-ion"));
        // Its Bluetooth, which pairs it with the handheld, is on, and it is on a Wi-Fi network; the
        // connectivity service keeps the last change as a sticky broadcast.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(WatchHost.connectedNetwork(ConnectivityManager.TYPE_WIFI, "WIFI"));
        context.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        Activity main = show(Screens.startLauncher(), "main");
        awaitHandheld("/wear/wear_tracking {");

        String entry = System.getProperty("entry");
        if (entry != null && !entry.isEmpty()) {
            show(Screens.start(clickEntry(main, entry)), "entry");
            awaitHandheld("/wear/wear_tracking_screen {");
        }

        System.out.println("---- log ----");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }

    private static Activity show(Activity activity, String name) throws Exception {
        allowPermissions(activity);

        View root = activity.getWindow().getDecorView();
        System.out.println("---- screen: " + activity.getClass().getSimpleName() + " ----");
        List<String> lines = new ArrayList<>();
        collect(root, lines);
        for (String line : lines) {
            System.out.println(line);
        }

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + name + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- PNG: " + png.getAbsolutePath());
        return activity;
    }

    /**
     * Answers the activity's permission request as a user who allows it.
     */
    private static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            System.out.println("---- permissions allowed: " + String.join(", ", request.requestedPermissions));
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            Screens.idle();
        }
    }

    /**
     * The texts of the visible views; a list gives every row, as scrolling through it shows them.
     */
    private static void collect(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            lines.add(((TextView) view).getText().toString());
        } else if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            @SuppressWarnings("unchecked")
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                lines.add((i + 1) + ". " + rowText(holder.itemView));
            }
        } else if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                lines.add(rowText(adapter.getView(i, null, (ViewGroup) view)));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lines);
            }
        }
    }

    private static String rowText(View row) {
        List<String> texts = new ArrayList<>();
        collect(row, texts);
        return String.join(" | ", texts);
    }

    /**
     * Clicks the entry, named by its title or 1-based position.
     *
     * @return the intent of the screen the click starts
     */
    private static Intent clickEntry(Activity main, String entry) {
        RecyclerView menu = main.findViewById(R.id.menu_list);
        int position = -1;
        if (entry.matches("\\d+")) {
            position = Integer.parseInt(entry) - 1;
        } else {
            for (int i = 0; i < menu.getAdapter().getItemCount() && position < 0; i++) {
                TextView title = Screens.menuRow(main, i).findViewById(R.id.title);
                if (title.getText().toString().equalsIgnoreCase(entry)) {
                    position = i;
                }
            }
        }
        if (position < 0 || position >= menu.getAdapter().getItemCount()) {
            throw new IllegalArgumentException("No menu entry " + entry);
        }
        System.out.println("---- click: " + rowText(Screens.menuRow(main, position)));
        return Screens.clickMenu(main, position);
    }

    private static void awaitHandheld(String path) throws InterruptedException {
        if (HandheldLog.await(path) == null) {
            System.out.println("No message on " + path + " reached the handheld.");
        }
    }
}
