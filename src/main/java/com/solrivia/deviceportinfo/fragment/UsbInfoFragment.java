/*
 * Shows USB details and refreshes them while the fragment is started. onStart registers a
 * UsbReceiver with usbListener for accessory and device attach and detach broadcasts, and onStop
 * detaches and unregisters it. Each broadcast reaches updateUsbValue, which toasts the action name
 * and has the base fragment reload from the util the application supplies through initInfoUtil.
 */
package com.solrivia.deviceportinfo.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solrivia.component.utils.AbstractInfoUtil;
import com.solrivia.component.utils.receiver.UsbReceiver;
import com.solrivia.component.utils.receiver.UsbReceiver.UsbChangeListener;
import com.solrivia.deviceportinfo.DevicePortInfoApplication;
import com.solrivia.deviceportinfo.R;

public class UsbInfoFragment extends AbstractInfoFragment {

	private final UsbChangeListener usbListener = new UsbChangeListener() {

		@Override
		public void stateChanged(final Intent intent) {
			updateUsbValue(intent);
		}
	};

	/**
	 * Created only on API 12 and later, so on older devices it stays null and onStop skips
	 * unregistering.
	 */
	private UsbReceiver usbReceiver;

	@Override
	protected AbstractInfoUtil initInfoUtil() {
        return ((DevicePortInfoApplication) getActivity().getApplication()).getUsbInfoUtil();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().setTitle(getText(R.string.menu_usbi));

		final View rootView = inflater.inflate(R.layout.usb_accessories_info, container, false);

		initUsbSupportedUI();

		return rootView;
	}

	@Override
	protected int getTrackingTitleStringId() {
		return R.string.menu_usbi;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void initUsbSupportedUI() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
		} else {
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	public void onStart() {
		// UsbManager and its broadcast actions exist only from API 12, so older versions register
		// nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {

			final IntentFilter filters = new IntentFilter();
			filters.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
			filters.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
			filters.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
			filters.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);

			// create a new receiver, add a listener, and register the receiver
			usbReceiver = new UsbReceiver();
			usbReceiver.addUsbListener(usbListener);
			// Registered on every start, so onStop must undo it before the next onStart creates a
			// fresh receiver.
			getActivity().registerReceiver(usbReceiver, filters);
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		// Null only when onStart never registered a receiver, that is, below API 12.
		if (usbReceiver != null) {
			usbReceiver.removeUsbListener(usbListener);
			getActivity().unregisterReceiver(usbReceiver);
		}
		super.onStop();
	}

	private void updateUsbValue(final Intent intent) {
		// Shows the raw action string of the broadcast before reloading the values.
		Toast.makeText(getActivity(), intent.getAction(), Toast.LENGTH_SHORT).show();

		// update the USB information
		forceRefreshValues();
	}
}
