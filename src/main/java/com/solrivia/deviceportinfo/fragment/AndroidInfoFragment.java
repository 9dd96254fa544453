/*
 * Shows the application's Android info util in the shared android_info layout, titling the
 * activity and tracking the screen with the same R.string.menu_ai text.
 */
package com.solrivia.deviceportinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrivia.component.utils.AbstractInfoUtil;
import com.solrivia.deviceportinfo.DevicePortInfoApplication;
import com.solrivia.deviceportinfo.R;

public class AndroidInfoFragment extends AbstractInfoFragment {

    @Override
    protected AbstractInfoUtil initInfoUtil() {
        // The util is taken from the application object, which must be a DevicePortInfoApplication
        // or the cast throws ClassCastException.
        return ((DevicePortInfoApplication) getActivity().getApplication()).getAndroidInfo();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        getActivity().setTitle(getText(R.string.menu_ai));

        final View rootView = inflater.inflate(R.layout.android_info, container, false);
        return rootView;
    }

    @Override
    protected int getTrackingTitleStringId() {
        return R.string.menu_ai;
    }

}
