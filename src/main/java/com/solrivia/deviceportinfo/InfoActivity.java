/*
 * Shows one category of device info as a list on the watch, with the category chosen by the int
 * extra EXTRA_UTIL_INFO. The list views exist only after WatchViewStub inflates its layout. The
 * inflation callback then picks the info util, sets the title, which also sends the screen name to
 * the handheld, and attaches the util to the InfoListView. For the battery category, a
 * BatteryReceiver is registered between onStart and onStop, and its listener feeds each new state
 * into the BatteryInfoUtil and redraws the list. Ambient mode switches the background and title
 * colours and anti-aliasing, then refreshes the rows.
 */
package com.solrivia.deviceportinfo;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.wearable.DataMap;
import com.solrivia.component.utils.AbstractInfoUtil;
import com.solrivia.component.utils.BatteryInfoUtil;
import com.solrivia.component.utils.receiver.BatteryReceiver;
import com.solrivia.deviceportinfo.widget.InfoListView;

/**
 * Activity to show info for each item in list (listview)
 */
public class InfoActivity extends WearableActivity {

    /**
     * Intent extra key; its value should be one of the UTIL_INFO_* constants below, which
     * initInfoUtil maps to a util and title.
     */
    public static final String EXTRA_UTIL_INFO = "EXTRA_UTIL_INFO";
    public static final int UTIL_INFO_ANDROID = 1;
    public static final int UTIL_INFO_AUDIO = 2;
    public static final int UTIL_INFO_CONNECTION = 3;
    public static final int UTIL_INFO_JAVA = 4;
    public static final int UTIL_INFO_SCREEN = 5;
    public static final int UTIL_INFO_SENSOR = 6;
    public static final int UTIL_INFO_STORAGE = 7;
    public static final int UTIL_INFO_TELEPHONY = 8;
    public static final int UTIL_INFO_BATTERY = 9;

    public final static int UTIL_INFO_LISTENER = 1001;

    private TextView mTitleView;
    private AbstractInfoUtil mInfoUtil;
    /**
     * Used when the intent carries no extra; an unknown value also falls to the Android case
     * through the switch default.
     */
    private int mSelectedInfo = UTIL_INFO_ANDROID;

    private InfoListView listView;

    /* BATTERY optional */
    private BatteryReceiver batteryReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Enabling ambient support is what makes the system call onEnterAmbient, onUpdateAmbient
        // and onExitAmbient.
        setAmbientEnabled();

        if (getIntent().hasExtra(EXTRA_UTIL_INFO)) {
            mSelectedInfo = getIntent().getIntExtra(EXTRA_UTIL_INFO, UTIL_INFO_ANDROID);
        }

        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        // The stub inflates its layout after a delay, so mTitleView and listView stay null until
        // this callback runs. This is why the ambient and battery callbacks check them for null.
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                mTitleView = (TextView) stub.findViewById(R.id.screen_title);
                mTitleView.setText(getTitle());
                View menu = stub.findViewById(R.id.menu_list);
                if (menu != null) {
                    menu.setVisibility(View.GONE);
                }
                // now we should get the info util, if any
                mInfoUtil = initInfoUtil();
                if (mInfoUtil != null) {
                    listView = (InfoListView) stub.findViewById(R.id.infoList);
                    if (listView != null) {
                        listView.setVisibility(View.VISIBLE);
                        listView.attachInfoUtil(mInfoUtil);
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the battery category registers a receiver. A new receiver and filter are built on each
     * start and released again in onStop.
     */
    public void onStart() {
        /* BATTERY */
        if (mSelectedInfo == UTIL_INFO_BATTERY) {
            IntentFilter batteryFilters = new IntentFilter();
            batteryFilters.addAction(Intent.ACTION_BATTERY_CHANGED);
            batteryReceiver = new BatteryReceiver();
            batteryReceiver.addBatteryChangeListener(batteryChangeListener);
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver can get the current
            // state soon after registering rather than waiting for the next change.
            registerReceiver(batteryReceiver, batteryFilters);
            /* END BATTERY */
        }
        super.onStart();
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        if (stub != null) {
            stub.setBackgroundColor(getResources().getColor(android.R.color.black));
        }
        if (mTitleView != null) {
            mTitleView.setTextColor(getResources().getColor(R.color.menu_text_ambient));
            // Anti-aliasing is off while ambient and turned back on in onExitAmbient.
            mTitleView.getPaint().setAntiAlias(false);
        }

        // Redraws the rows after the colour switch; this is skipped if the layout has not inflated
        // yet.
        if (listView != null) {
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onExitAmbient() {
        super.onExitAmbient();
        WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        if (stub != null) {
            stub.setBackgroundColor(getResources().getColor(android.R.color.white));
        }
        if (mTitleView != null) {
            mTitleView.setTextColor(getResources().getColor(android.R.color.black));
            mTitleView.getPaint().setAntiAlias(true);
        }

        if (listView != null) {
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        }

    }

    @Override
    public void onUpdateAmbient() {
        super.onUpdateAmbient();
    }

    public void onStop() {

        /* BATTERY */
        if (batteryReceiver != null) {
            batteryReceiver.removeBatteryChangeListener(batteryChangeListener);
            unregisterReceiver(batteryReceiver);
        }

        super.onStop();
    }

    /**
     * Besides showing the title, every call sends it to the handheld under
     * "/wear/wear_tracking_screen". mTitleView must already be set, so this can only be called
     * after the layout has inflated.
     */
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mTitleView.setText(getTitle());
        DataMap dataMap = new DataMap();
        dataMap.putString("screen_title", title.toString());
        WearUtils.sendMessageToHandheldAsync("/wear/wear_tracking_screen", dataMap, this);
    }

    /**
     * Picks the info util for the selected item and sets the screen title.
     *
     * @return the info util for the selected item
     */
    protected AbstractInfoUtil initInfoUtil() {
        AbstractInfoUtil util;
        switch (mSelectedInfo) {
            case UTIL_INFO_ANDROID:
                util = ((DeviceInfoWearApplication) getApplication()).getAndroidInfo();
                setTitle(getText(R.string.menu_ai));
                break;
            case UTIL_INFO_AUDIO:
                util = ((DeviceInfoWearApplication) getApplication()).getAudioInfoUtil();
                setTitle(getText(R.string.menu_audioi));
                break;
            case UTIL_INFO_CONNECTION:
                util = ((DeviceInfoWearApplication) getApplication()).getConnectionInfo();
                setTitle(getText(R.string.menu_ci));
                break;
            case UTIL_INFO_JAVA:
                util = ((DeviceInfoWearApplication) getApplication()).getJavaPropsInfo();
                setTitle(getText(R.string.menu_jpi));
                break;
            case UTIL_INFO_SCREEN:
                util = ((DeviceInfoWearApplication) getApplication()).getScreenInfo();
                setTitle(getText(R.string.menu_si));
                break;
            case UTIL_INFO_SENSOR:
                util = ((DeviceInfoWearApplication) getApplication()).getSensorInfo();
                setTitle(getText(R.string.menu_sei));
                break;
            case UTIL_INFO_STORAGE:
                util = ((DeviceInfoWearApplication) getApplication()).getStorageInfo();
                setTitle(getText(R.string.menu_sti));
                break;
            case UTIL_INFO_TELEPHONY:
                util = ((DeviceInfoWearApplication) getApplication()).getTelephonyInfo();
                setTitle(getText(R.string.menu_ti));
                break;
            case UTIL_INFO_BATTERY:
                util = ((DeviceInfoWearApplication) getApplication()).getBatteryInfoUtil();
                // Whether a receiver state exists depends on whether onStart and a battery
                // broadcast came before the layout inflated. If none has arrived yet, the util
                // keeps its current values until stateChanged delivers one.
                if (batteryReceiver != null && batteryReceiver.getLastState() != null) {
                    ((BatteryInfoUtil) util).setState(batteryReceiver.getLastState());
                    util.refreshValues();
                }
                setTitle(getText(R.string.menu_bi));
                break;
            default:
                util = ((DeviceInfoWearApplication) getApplication()).getAndroidInfo();
                setTitle(getText(R.string.menu_ai));
        }
        return util;
    }

    /**
     * BATTERY field
     */
    private BatteryReceiver.BatteryChangeListener batteryChangeListener = new BatteryReceiver.BatteryChangeListener() {
        @Override
        public void stateChanged(BatteryReceiver.State state) {
            // The listener is registered only for the battery screen. The type check still guards
            // against mInfoUtil being null before inflation or being a different util.
            if (mInfoUtil != null && (mInfoUtil instanceof BatteryInfoUtil)) {
                ((BatteryInfoUtil) mInfoUtil).setState(state);
                // The state is set before refreshValues so that the recomputed values come from
                // the new state. notifyDataSetChanged then rebuilds the rows from those values.
                mInfoUtil.refreshValues();
                if (listView != null) {
                    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                    listView.invalidate();
                }
            }
        }
    };
}
