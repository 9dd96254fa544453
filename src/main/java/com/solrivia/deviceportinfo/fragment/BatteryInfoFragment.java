/*
 * Shows the application's battery util in the battery_info layout and keeps it current through a
 * BatteryReceiver registered between onStart and onStop. Three listeners write the name of the
 * latest intent action, such as Intent.ACTION_POWER_CONNECTED, into the batteryValue label. The
 * change listener also passes the new state to the util and forces a refresh. Because onResume
 * runs after onStart, initInfoUtil finds the receiver already created and seeds the util with its
 * last state.
 */
package com.solrivia.deviceportinfo.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.solrivia.component.utils.AbstractInfoUtil;
import com.solrivia.component.utils.BatteryInfoUtil;
import com.solrivia.component.utils.receiver.BatteryReceiver;
import com.solrivia.deviceportinfo.DevicePortInfoApplication;
import com.solrivia.deviceportinfo.R;
import com.solrivia.deviceportinfo.widget.EntypoIconView;
import com.solrivia.deviceportinfo.widget.EntypoIcons;

public class BatteryInfoFragment extends AbstractInfoFragment {

    private BatteryReceiver batteryReceiver;
    private BatteryInfoUtil util;

    private BatteryReceiver.BatteryChangeListener batteryChangeListener = new BatteryReceiver.BatteryChangeListener() {

        @Override
        public void stateChanged(final BatteryReceiver.State state) {
            // The label shows the action name first; the util then gets the state before
            // forceRefreshValues runs, so the refresh reads that state. The util stays null until
            // initInfoUtil has run.
            updateValue(Intent.ACTION_BATTERY_CHANGED);
            if (BatteryInfoFragment.this.util != null) {
                BatteryInfoFragment.this.util.setState(state);
            }
            forceRefreshValues();
        }
    };

    private BatteryReceiver.BatteryPowerListener batteryPowerListener = new BatteryReceiver.BatteryPowerListener() {

        @Override
        public void connected() {
            updateValue(Intent.ACTION_POWER_CONNECTED);
        }

        @Override
        public void disconnected() {
            updateValue(Intent.ACTION_POWER_DISCONNECTED);
        }
    };

    private BatteryReceiver.BatteryConditionListener batteryConditionListener = new BatteryReceiver.BatteryConditionListener() {

        @Override
        public void conditionLow() {
            updateValue(Intent.ACTION_BATTERY_LOW);
        }

        @Override
        public void conditionOkay() {
            updateValue(Intent.ACTION_BATTERY_OKAY);
        }
    };

    @Override
    protected AbstractInfoUtil initInfoUtil() {
        // The util is kept in a field so the change listener can push each new state into it.
        this.util = ((DevicePortInfoApplication) getActivity().getApplication()).getBatteryInfo();
        // The receiver is created in onStart, which precedes the onResume that calls this method,
        // so this check passes there.
        if (this.batteryReceiver != null) {
            this.util.setState(this.batteryReceiver.getLastState());
        }
        return this.util;
    }

    @Override
    protected int getTrackingTitleStringId() {
        return R.string.menu_ci;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        getActivity().setTitle(getText(R.string.menu_ci));

        final View rootView = inflater.inflate(R.layout.battery_info, container, false);
        final EntypoIconView rec = (EntypoIconView) rootView.findViewById(R.id.listeners_heading_icon);
        rec.setText(EntypoIcons.RECORD);
        // The record icon starts blinking when the view is created; nothing in this class stops
        // the animation.
        rec.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.blink));

        // If R.id.batteryLayout is absent, findViewById returns null and the resulting exception
        // is swallowed, so the view is still returned, only without click handlers.
        try {
            rootView.findViewById(R.id.batteryLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Toast.makeText(getActivity(), "Dynamically listens for network connection changes.",
                            Toast.LENGTH_SHORT).show();
                }
            });
            // A long press copies the current text of R.id.batteryValue, which holds the last
            // action name written by updateValue.
            rootView.findViewById(R.id.batteryLayout).setOnLongClickListener(new LongClickPaster(R.id.batteryValue));
        } catch (final Exception ex) {
            // ignore exception
        }
        return rootView;
    }

    @Override
    public void onStart() {
        final IntentFilter filters = BatteryReceiver.getIntentFilterAll();

        // A new receiver is made on each start, so the listeners added here belong to this
        // instance only and are removed from it in onStop before it is unregistered.
        this.batteryReceiver = new BatteryReceiver();
        this.batteryReceiver.addBatteryChangeListener(this.batteryChangeListener);
        this.batteryReceiver.addBatteryPowerListener(this.batteryPowerListener);
        this.batteryReceiver.addBatteryConditionListener(this.batteryConditionListener);
        getActivity().registerReceiver(this.batteryReceiver, filters);

        super.onStart();
    }

    @Override
    public void onStop() {
        if (this.batteryReceiver != null) {
            this.batteryReceiver.removeBatteryChangeListener(this.batteryChangeListener);
            this.batteryReceiver.removeBatteryPowerListener(this.batteryPowerListener);
            this.batteryReceiver.removeBatteryConditionListener(this.batteryConditionListener);
            getActivity().unregisterReceiver(this.batteryReceiver);
        }

        super.onStop();
    }

    private void updateValue(final String intentAction) {
        // Does nothing when the view is gone or has no batteryValue label, so a broadcast that
        // arrives without a view does not fail here.
        if (getView() != null) {
            TextView label = (TextView) getView().findViewById(R.id.batteryValue);
            if (label != null) {
                label.setText(intentAction);
            }
        }
    }

}
