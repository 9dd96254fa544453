/*
 * Shows a watch menu of device-info screens and opens the one the user taps. onCreate asks for
 * location and phone-state permissions on API 23 and later, then builds the DrawerItem array. It
 * waits for the WatchViewStub to inflate before wiring the title view, the WearableListView
 * adapter and the click listener. Each bound row stores its array index as its view tag, and the
 * click listener reads that tag back to find its DrawerItem. The ambient callbacks recolor the
 * stub and title and rebind the rows so binding picks ambient or normal colors, and the permission
 * result refreshes the application's telephony info.
 */
package com.solrivia.deviceportinfo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableListView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;
import android.widget.Toast;

import com.solrivia.deviceportinfo.widget.EntypoIconView;
import com.solrivia.deviceportinfo.widget.EntypoIcons;

public class MainActivity extends WearableActivity {

    public static final String FRAGMENT_TAG = "device_info_fragment";

    /**
     * Menu entries in display order; the adapter's item count and the click handler's index lookup
     * both read this array, so list positions and view tags are indexes into it.
     */
    DrawerItem[] items;
    /**
     * Assigned only in the stub's inflation callback, so it is null until the layout is inflated;
     * the ambient handlers test for that.
     */
    WearableListView mMenuListView;

    /**
     * Also assigned only once the stub inflates; null before then.
     */
    private TextView mTitleView;

    /**
     * Passed with the permission request and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Enables Always-on
        setAmbientEnabled();

        //Ask for location and phone state permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED)) {

            // Should we show an explanation?
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.ACCESS_COARSE_LOCATION) || shouldShowRequestPermissionRationale(
                    Manifest.permission.READ_PHONE_STATE)) {
                // The toast appears only when the system reports that a rationale is due; the
                // request below runs either way.
                Toast.makeText(this, "This permission is required to show multiple utilities. " +
                        "Enable it to view full data", Toast.LENGTH_LONG).show();
            }
            // Both permissions are requested together whenever either one is missing; the answer
            // arrives in onRequestPermissionsResult.
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE},
                    REQUEST_PERMISSIONS_CODE);
        }

        if (items == null) {
            // Each entry pairs an InfoActivity util constant with a localized label and an icon
            // string drawn by EntypoIconView; the listener entry is routed to a different activity
            // on click.
            items = new DrawerItem[]{
                    new DrawerItem(InfoActivity.UTIL_INFO_ANDROID, getResources().getText(R.string.menu_ai).toString(),
                            EntypoIcons.MOBILE),
                    new DrawerItem(InfoActivity.UTIL_INFO_SCREEN, getResources().getText(R.string.menu_si).toString(),
                            EntypoIcons.MONITOR),
                    new DrawerItem(InfoActivity.UTIL_INFO_CONNECTION, getResources().getText(R.string.menu_ci).toString(),
                            EntypoIcons.SIGNAL),
                    new DrawerItem(InfoActivity.UTIL_INFO_SENSOR, getResources().getText(R.string.menu_sei).toString(),
                            EntypoIcons.HAIRCROSS),
                    new DrawerItem(InfoActivity.UTIL_INFO_STORAGE, getResources().getText(R.string.menu_sti).toString(),
                            EntypoIcons.DRIVE),
                    new DrawerItem(InfoActivity.UTIL_INFO_TELEPHONY, getResources().getText(R.string.menu_ti).toString(),
                            EntypoIcons.PHONE),
                    new DrawerItem(InfoActivity.UTIL_INFO_AUDIO, getResources().getText(R.string.menu_audioi).toString(),
                            EntypoIcons.SOUND),
                    new DrawerItem(InfoActivity.UTIL_INFO_JAVA, getResources().getText(R.string.menu_jpi).toString(),
                            EntypoIcons.COG),
                    new DrawerItem(InfoActivity.UTIL_INFO_BATTERY, getResources().getText(R.string.menu_bi).toString(),
                            EntypoIcons.BATTERY),
                    new DrawerItem(InfoActivity.UTIL_INFO_LISTENER, getResources().getText(R.string.listeners_heading).toString(),
                            EntypoIcons.RECORD),
            };
        }

        // The stub inflates its round or rectangular layout later, so views inside it can only be
        // looked up in onLayoutInflated.
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                mTitleView = (TextView) stub.findViewById(R.id.screen_title);
                mTitleView.setText(getTitle());
                mTitleView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {

                    @Override
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        // Records the screen shape in a static field on the application whenever
                        // insets are applied.
                        DeviceInfoWearApplication.sIsRound = insets.isRound();
                        // Insets are returned unconsumed so other views still receive them.
                        return insets;
                    }
                });

                mMenuListView = (WearableListView) findViewById(R.id.menu_list);
                mMenuListView.setAdapter(new WearableListView.Adapter() {

                    @Override
                    public int getItemCount() {
                        // The row count follows the items array, ten entries as built in onCreate.
                        return MainActivity.this.items.length;
                    }

                    @Override
                    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
                        ItemViewHolder item = (ItemViewHolder) holder;
                        TextView title = item.title;
                        EntypoIconView icon = item.icon;
                        title.setText(MainActivity.this.items[position].title);
                        icon.setText(MainActivity.this.items[position].icon);
                        // The tag holds the array position so the click listener can map the
                        // tapped holder back to its DrawerItem.
                        holder.itemView.setTag(position);
                        // Colors and anti-aliasing are chosen per bind from the current ambient
                        // state; the ambient callbacks call notifyDataSetChanged so that every row
                        // rebinds with the matching style.
                        if (isAmbient()) {
                            title.setTextColor(getResources().getColor(R.color.menu_text_ambient));
                            title.getPaint().setAntiAlias(false);
                        } else {
                            title.setTextColor(getResources().getColor(R.color.menu_text));
                            title.getPaint().setAntiAlias(true);
                        }

                    }

                    @Override
                    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
                        // The row is inflated with a null parent, so it is not attached here; the
                        // list attaches it itself.
                        return new ItemViewHolder(getLayoutInflater().inflate(R.layout.menu_item,
                                null));
                    }

                });

                mMenuListView.setClickListener(new WearableListView.ClickListener() {

                    @Override
                    public void onClick(WearableListView.ViewHolder v) {
                        // The tag was set to the bound position in onBindViewHolder, so it indexes
                        // items directly.
                        Integer tag = (Integer) v.itemView.getTag();
                        DrawerItem item = MainActivity.this.items[tag];
                        // The listener entry opens InfoListenerActivity; every other entry shares
                        // InfoActivity, which is told what to show through the util extra.
                        if(item.util == InfoActivity.UTIL_INFO_LISTENER) {
                            // Special case
                            startActivity(new Intent(MainActivity.this, InfoListenerActivity.class));
                        } else {
                            Intent intent = new Intent(MainActivity.this, InfoActivity.class);
                            intent.putExtra(InfoActivity.EXTRA_UTIL_INFO, item.util);
                            startActivity(intent);
                        }
                    }

                    // Taps above the first item do nothing.
                    @Override
                    public void onTopEmptyRegionClick() {

                    }
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Grant results are not inspected; the refresh runs whether the user allowed or denied.
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE: {
                // Refresh telephony info with the new permission state
                ((DeviceInfoWearApplication)getApplication()).getTelephonyInfo().refreshValues();
                break;
            }
        }
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        // The stub is looked up again on each call and checked for null instead of being kept in a
        // field.
        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        if (stub != null) {
            // Black background while ambient; onExitAmbient restores white.
            stub.setBackgroundColor(getResources().getColor(android.R.color.black));
        }
        if (mTitleView != null) {
            // update title text color and anti-aliasing
            mTitleView.setTextColor(getResources().getColor(R.color.menu_text_ambient));
            mTitleView.getPaint().setAntiAlias(false);
        }
        if (mMenuListView != null) {
            // rebind the items to update their text color
            mMenuListView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onExitAmbient() {
        super.onExitAmbient();
        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        if (stub != null) {
            // Restores the white background replaced in onEnterAmbient.
            stub.setBackgroundColor(getResources().getColor(android.R.color.white));
        }
        if (mTitleView != null) {
            // restore title text color and anti-aliasing
            mTitleView.setTextColor(getResources().getColor(android.R.color.black));
            mTitleView.getPaint().setAntiAlias(true);
        }
        if (mMenuListView != null) {
            // rebind the items to update their text color
            mMenuListView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onUpdateAmbient() {
        super.onUpdateAmbient();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Mirrors the new title into the stub's title view, which the inflated layout shows.
        mTitleView.setText(getTitle());
    }

    /**
     * Holds the title and icon views looked up once per inflated row, so binding does not search
     * the row again.
     */
    static class ItemViewHolder extends WearableListView.ViewHolder {

        TextView title;
        EntypoIconView icon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.icon = (EntypoIconView) itemView.findViewById(R.id.icon);
        }

    }

    /**
     * util is the InfoActivity constant sent as the extra, and icon is the glyph string shown by
     * EntypoIconView.
     */
    static class DrawerItem {
        int util;
        String title;
        String icon;

        public DrawerItem(int utilType, String title, String icon) {
            this.util = utilType;
            this.title = title;
            this.icon = icon;
        }
    }

}
