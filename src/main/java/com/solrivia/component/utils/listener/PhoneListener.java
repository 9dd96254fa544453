package com.solrivia.component.utils.listener;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

/**
 * Every overridden callback drops its argument and calls onChange, so subclasses must read the
 * current state themselves. Callbacks not overridden here never reach onChange.
 */
public abstract class PhoneListener extends PhoneStateListener {

	@Override
	public void onDataActivity(int direction) {
		onChange();
	};
	@Override
	public void onDataConnectionStateChanged(int state) {
		onChange();
	};
	@Override
	public void onDataConnectionStateChanged(int state, int networkType) {
		onChange();
	};
	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		onChange();
	};
	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		onChange();
	};

	/**
	 * called every time, the state changes.
	 * nothing is checked (e.g. for a service state of OFF) before calling onChange,
	 * so you may need to check the state yourself.
	 */
	public abstract void onChange();
}
