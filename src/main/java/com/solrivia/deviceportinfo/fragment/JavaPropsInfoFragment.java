/*
 * Shows the application-wide Java properties util through the base info fragment, using the shared
 * android_info layout, with the menu_jpi string as both the screen title and the tracking title.
 */
package com.solrivia.deviceportinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrivia.component.utils.JavaPropsInfoUtil;
import com.solrivia.deviceportinfo.DevicePortInfoApplication;
import com.solrivia.deviceportinfo.R;

/**
 * Java Props Info
 */
public class JavaPropsInfoFragment extends AbstractInfoFragment {
	@Override
	protected JavaPropsInfoUtil initInfoUtil() {
		// Needs an attached activity, because the util is taken from its Application.
		return ((DevicePortInfoApplication) getActivity().getApplication()).getJavaPropsInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().setTitle(getText(R.string.menu_jpi));
		View rootView = inflater.inflate(R.layout.android_info, container, false);

		return rootView;
	}

	@Override
	protected int getTrackingTitleStringId() {
		return R.string.menu_jpi;
	}
}
