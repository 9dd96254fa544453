/*
 * Displays storage details and keeps them current while the view exists. onCreateView registers an
 * ExternalStorageReceiver for media broadcasts with storageListener attached, and onDestroyView
 * detaches and unregisters it, so those two calls must stay paired. On each broadcast, the
 * listener does three things: it writes the action name into the SD card row, refreshes the
 * StorageInfoUtil held by the application, and redraws the info list. That util is the same object
 * initInfoUtil hands to the base fragment.
 */
package com.solrivia.deviceportinfo.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.solrivia.component.utils.AbstractInfoUtil;
import com.solrivia.component.utils.StorageInfoUtil;
import com.solrivia.component.utils.receiver.ExternalStorageReceiver;
import com.solrivia.deviceportinfo.DevicePortInfoApplication;
import com.solrivia.deviceportinfo.R;
import com.solrivia.deviceportinfo.widget.EntypoIconView;
import com.solrivia.deviceportinfo.widget.EntypoIcons;
import com.solrivia.deviceportinfo.widget.InfoListView;

/**
 * Shows information about Device Storage.
 */
public class StorageInfoFragment extends AbstractInfoFragment {

	private final ExternalStorageReceiver.ExternalStorageChangeListener storageListener = new ExternalStorageReceiver.ExternalStorageChangeListener() {

		@Override
		public void stateChanged(String intentAction) {
			// Broadcasts can arrive after the fragment has left its activity or lost its view,
			// when both lookups below would fail, so the update is skipped.
			if (getActivity() != null && getView() != null) {

				// update UI elements with external storage information
				final TextView tv = (TextView) getView().findViewById(R.id.sdCardValue);
				tv.setText(intentAction);

				// update the standard storage information
                final StorageInfoUtil infoUtil = ((DevicePortInfoApplication) getActivity().getApplication()).getStorageInfo();
				// The refresh has to come before invalidateViews: each redrawn row calls
				// getInfoFor on this util again, so redrawing first would show the old values.
				infoUtil.refreshValues();

				final InfoListView listView = (InfoListView) getView().findViewById(R.id.infoList);
				listView.invalidateViews();
			}
		}
	};

	/**
	 * Created in onCreateView and kept so onDestroyView unregisters the same instance.
	 */
	private ExternalStorageReceiver storageReceiver;

	@Override
    protected AbstractInfoUtil initInfoUtil() {
        return ((DevicePortInfoApplication) getActivity().getApplication()).getStorageInfo();
	}

	@Override
	protected int getTrackingTitleStringId() {
		return R.string.menu_sti;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().setTitle(getText(R.string.menu_sti));

		final View rootView = inflater.inflate(R.layout.storage_info, container, false);

		// create the intent filters for sdcard status change
		final IntentFilter storageFilters = new IntentFilter();
		storageFilters.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		storageFilters.addAction(Intent.ACTION_MEDIA_CHECKING);
		storageFilters.addAction(Intent.ACTION_MEDIA_EJECT);
		storageFilters.addAction(Intent.ACTION_MEDIA_MOUNTED);
		storageFilters.addAction(ExternalStorageReceiver.ACTION_MOUNTED_READ_ONLY);
		storageFilters.addAction(Intent.ACTION_MEDIA_NOFS);
		storageFilters.addAction(Intent.ACTION_MEDIA_REMOVED);
		storageFilters.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		storageFilters.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		storageFilters.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		storageFilters.addAction(Intent.ACTION_MEDIA_SHARED);
		storageFilters.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE);
		storageFilters.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Media broadcasts carry a file: URI as data, and a filter with no data scheme matches
		// only intents without data. Without this line none of the actions above would be
		// delivered.
		storageFilters.addDataScheme("file");

		// create a new receiver, add a listener, and register the receiver
		storageReceiver = new ExternalStorageReceiver();
		storageReceiver.addExternalStorageChangeListener(storageListener);
		// Registered against the activity, so onDestroyView must unregister it from that activity.
		getActivity().registerReceiver(storageReceiver, storageFilters);

		final EntypoIconView rec = (EntypoIconView) rootView.findViewById(R.id.listeners_heading_icon);
		rec.setText(EntypoIcons.RECORD);

		// animate
		final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
		rec.startAnimation(animation);

        // Any exception while attaching the SD card row's click handlers is swallowed, so the
        // inflated view is still returned.
        try {

			rootView.findViewById(R.id.sdcardLayout).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(getActivity(), "Dynamically listens for SD Card changes.", Toast.LENGTH_SHORT).show();
				}
			});

			rootView.findViewById(R.id.sdcardLayout).setOnLongClickListener(new LongClickPaster(R.id.sdCardValue));

		} catch (final Exception e) {
			// ignore
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		if (storageReceiver != null) {
			storageReceiver.removeExternalStorageChangeListener(storageListener);
			getActivity().unregisterReceiver(storageReceiver);
		}
		super.onDestroyView();
	}
}
