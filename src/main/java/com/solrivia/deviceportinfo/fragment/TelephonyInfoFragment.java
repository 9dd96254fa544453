/*
 * Shows telephony details and, from Android 6.0, requests phone-state and coarse-location
 * permissions at view creation when either is missing. The outcome arrives in
 * onRequestPermissionsResult, matched by REQUEST_PERMISSIONS_CODE, which then makes the base
 * fragment refresh its values.
 */
package com.solrivia.deviceportinfo.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.solrivia.component.utils.AbstractInfoUtil;
import com.solrivia.deviceportinfo.DevicePortInfoApplication;
import com.solrivia.deviceportinfo.R;

/**
 * Shows information about Phone and SIM attributes.
 */
public class TelephonyInfoFragment extends AbstractInfoFragment {
    /**
     * Pairs requestPermissions with the callback below; results carrying any other code are
     * ignored.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 0x65;

    @Override
    protected AbstractInfoUtil initInfoUtil() {
        return ((DevicePortInfoApplication) getActivity().getApplication()).getTelephonyInfo();
    }

    @Override
    protected int getTrackingTitleStringId() {
        return R.string.menu_ti;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(getText(R.string.menu_ti));

        final View rootView = inflater.inflate(R.layout.android_info, container, false);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both permissions are requested whenever either is missing. For example, phone state
            // granted but location denied still asks for both.
            if((getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                    || (getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                // Only the phone-state rationale decides whether the explanatory toast appears;
                // location has no message of its own.
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                    Toast.makeText(getContext(), "This permission is required to show multiple utilities. Enable it to view full data",
                            Toast.LENGTH_LONG).show();
                }
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSIONS_CODE);
            }
        }

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE:
                // Android passes empty arrays when the request is interrupted. Any non-empty
                // result, granted or denied, triggers a refresh so the values match the current
                // permissions.
                if(grantResults.length > 0) {
                    forceRefreshValues();
                }
                break;
        }
    }
}
