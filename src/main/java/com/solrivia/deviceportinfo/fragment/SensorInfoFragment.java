/*
 * Shows live location data under the base sensor info list. onCreateView registers one
 * SensorLocationListener per location provider and keeps them in providerListeners; onDestroyView
 * removes them. On API 23 and up, a missing fine location permission leads to a permission request
 * and a return before any listener is registered. onRequestPermissionsResult then registers the
 * listeners if fine location was granted. Every listener writes into the same locationValue text,
 * so the latest callback from any provider is what is shown.
 */
package com.solrivia.deviceportinfo.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.solrivia.component.utils.AbstractInfoUtil;
import com.solrivia.deviceportinfo.DevicePortInfoApplication;
import com.solrivia.deviceportinfo.R;
import com.solrivia.deviceportinfo.widget.EntypoIconView;
import com.solrivia.deviceportinfo.widget.EntypoIcons;

import java.util.ArrayList;
import java.util.List;

/**
 * Sensor Info
 */
public class SensorInfoFragment extends AbstractInfoFragment {
	/**
	 * Matched in onRequestPermissionsResult to recognise the answer to this fragment's location
	 * permission request.
	 */
	private static final int REQUEST_PERMISSIONS_CODE = 101;
	LocationManager locationManager;
	/**
	 * Listeners currently registered with locationManager; removal in onDestroyView walks this
	 * list.
	 */
	List<SensorLocationListener> providerListeners = new ArrayList<SensorLocationListener>();

	@Override
	protected AbstractInfoUtil initInfoUtil() {
		return ((DevicePortInfoApplication) getActivity().getApplication()).getSensorInfo();
	}

	@Override
	protected int getTrackingTitleStringId() {
		return R.string.menu_sei;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().setTitle(getText(R.string.menu_sei));
		View rootView = inflater.inflate(R.layout.sensor_info, container, false);

		EntypoIconView rec = (EntypoIconView) rootView.findViewById(R.id.listeners_heading_icon);
		rec.setText(EntypoIcons.RECORD);
		rec.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.blink));

		try {
			rootView.findViewById(R.id.locationLayout).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Toast.makeText(getActivity(), "Dynamically listens for Location changes.", Toast.LENGTH_SHORT).show();
				}
			});
			rootView.findViewById(R.id.locationLayout).setOnLongClickListener(new AbstractInfoFragment.LongClickPaster(R.id.locationValue));
		} catch (Exception sve) {
		}

		locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		// Cleared so a recreated view starts from no listeners before registering new ones.
		providerListeners.clear();
		if (locationManager != null) {
			List<String> providers = locationManager.getAllProviders();
			if (providers != null) {
				for (String provider : providers) {
					// Below API 23 the permissions are granted at install, so a listener is
					// registered for every provider without checks.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						boolean fineLoc = getContext().checkSelfPermission(
								Manifest.permission.ACCESS_FINE_LOCATION
						) == PackageManager.PERMISSION_GRANTED;
						boolean coarseLoc = getContext().checkSelfPermission(
								Manifest.permission.ACCESS_COARSE_LOCATION
						) == PackageManager.PERMISSION_GRANTED;
						// Missing fine permission stops the loop at the first provider: a
						// rationale toast appears when the system asks for one, both permissions
						// are requested and no provider gets a listener here.
						if (!fineLoc) {
							if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
								Toast.makeText(
										getContext(),
										"This permission is required to show multiple utilities. Enable it to view full data",
										Toast.LENGTH_LONG
								).show();
							}
							requestPermissions(
									new String[] {
											Manifest.permission.ACCESS_FINE_LOCATION,
											Manifest.permission.ACCESS_COARSE_LOCATION
									}, REQUEST_PERMISSIONS_CODE
							);
							return rootView;
						} else {
							if (fineLoc) {
								SensorLocationListener locListener = new SensorLocationListener();
								// Zero minimum time and distance ask for updates as often as the
								// provider sends them.
								locationManager.requestLocationUpdates(provider, 0, 0, locListener);
								providerListeners.add(locListener);
							}
						}
					} else {
						SensorLocationListener locListener = new SensorLocationListener();
						locationManager.requestLocationUpdates(provider, 0, 0, locListener);
						providerListeners.add(locListener);
					}
				}
			}
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		if (locationManager != null) {
			for (SensorLocationListener locListener : providerListeners) {
				// On API 23 and up with both permissions now denied, removeUpdates is skipped for
				// every listener; the list is still cleared afterwards.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getContext().checkSelfPermission(
						Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
						getContext().checkSelfPermission(
								Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					continue;
				}
				locationManager.removeUpdates(locListener);
			}
		}
		providerListeners.clear();
		super.onDestroyView();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
	                                       int[] grantResults) {
		switch (requestCode) {
			case REQUEST_PERMISSIONS_CODE: {

				if (locationManager != null && providerListeners != null) {
					// An empty grant array registers nothing. Otherwise each provider gets a
					// listener only if fine location is now granted on API 23 and up.
					if (grantResults.length > 0) {
						List<String> providers = locationManager.getAllProviders();
						if (providers != null) {
							for (String provider : providers) {
								SensorLocationListener locListener = new SensorLocationListener();
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getContext().checkSelfPermission(
										Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
									locationManager.requestLocationUpdates(provider, 0, 0, locListener);
									providerListeners.add(locListener);
								}

							}
						}
					}
				}

				break;
			}

		}
	}

	/**
	 * Each instance serves one provider and replaces the locationValue text on every callback, so
	 * with several providers the most recent event overwrites the others.
	 */
	protected class SensorLocationListener implements LocationListener {
		@Override
		public void onLocationChanged(Location location) {
			if (getView() == null)
				return;
			if (location == null) {
				((TextView) getView().findViewById(R.id.locationValue)).setText("Location is null");
			} else {
				String provider = location.getProvider();
				// For example, a GPS fix gives gps, then Accuracy, Altitude, Bearing, Latitude,
				// Longitude, Speed and Time lines, with Time in milliseconds since the epoch as
				// Location.getTime reports it.
				String text = (provider
						+ "\nAccuracy: " + location.getAccuracy()
						+ "\nAltitude: " + location.getAltitude()
						+ "\nBearing: " + location.getBearing()
						+ "\nLatitude: " + location.getLatitude()
						+ "\nLongitude: " + location.getLongitude()
						+ "\nSpeed: " + location.getSpeed()
						+ "\nTime: " + location.getTime()
				);
				// Accuracy fields for bearing, speed and altitude exist only from API 26, so they
				// are appended only there.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					text += ("\nBearingAccuracyDegrees: " + location.getBearingAccuracyDegrees()
							+ "\nSpeedAccuracyMetersPerSecond: " + location.getSpeedAccuracyMetersPerSecond()
							+ "\nVerticalAccuracyMeters: " + location.getVerticalAccuracyMeters()
							+ "\nhasBearingAccuracy: " + location.hasBearingAccuracy()
							+ "\nhasSpeedAccuracy: " + location.hasSpeedAccuracy()
							+ "\nhasVerticalAccuracy: " + location.hasVerticalAccuracy()
					);
				}
				((TextView) getView().findViewById(R.id.locationValue)).setText(text);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			if (getView() == null)
				return;
			String statStr = null;
			// Provider status constants map to names and other values to Unknown; for example, an
			// available GPS provider shows gps(AVAILABLE).
			switch (status) {
				case LocationProvider.OUT_OF_SERVICE:
					statStr = "OUT_OF_SERVICE";
					break;
				case LocationProvider.TEMPORARILY_UNAVAILABLE:
					statStr = "TEMPORARILY_UNAVAILABLE";
					break;
				case LocationProvider.AVAILABLE:
					statStr = "AVAILABLE";
					break;
				default:
					statStr = "Unknown";
					break;
			}
			((TextView) getView().findViewById(R.id.locationValue)).setText(provider + "(" + statStr + ")\n");
		}

		@Override
		public void onProviderEnabled(String provider) {
			// Replaces any earlier location text with a line such as gps Enabled.
			if (getView() == null)
				return;
			((TextView) getView().findViewById(R.id.locationValue)).setText(provider + " Enabled");
		}

		@Override
		public void onProviderDisabled(String provider) {
			// Replaces any earlier location text with a line such as gps Disabled.
			if (getView() == null)
				return;
			((TextView) getView().findViewById(R.id.locationValue)).setText(provider + " Disabled");
		}
	}
}
