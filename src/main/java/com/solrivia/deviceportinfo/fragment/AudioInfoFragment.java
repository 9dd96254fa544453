/*
 * Shows the application's audio util in the android_info layout and refreshes it while audio state
 * changes. onStart registers a SoundButtonReceiver for noisy-audio, SCO, ringer-mode,
 * media-button, sound-settings and volume actions, and also registers that class as the media
 * button event receiver. Any event passed to the listener forces a value refresh. onStop removes
 * the listener and undoes both registrations, so they are active only between start and stop.
 */
package com.solrivia.deviceportinfo.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrivia.component.utils.AbstractInfoUtil;
import com.solrivia.component.utils.receiver.SoundButtonReceiver;
import com.solrivia.deviceportinfo.DevicePortInfoApplication;
import com.solrivia.deviceportinfo.R;

public class AudioInfoFragment extends AbstractInfoFragment {

    private SoundButtonReceiver mediaButtonReceiver;
    private ContentObserver settingsObserver;
    private ComponentName mRemoteControlResponder;

    private final SoundButtonReceiver.MediaButtonListener mediaButtonListener = new SoundButtonReceiver.MediaButtonListener() {

        @Override
        public void stateChanged(final Intent state) {
            // Every intent the receiver passes on triggers a full refresh; the intent's contents
            // are not read here.
            forceRefreshValues();
        }
    };

    @Override
    protected AbstractInfoUtil initInfoUtil() {
        return ((DevicePortInfoApplication) getActivity().getApplication()).getAudioInfoUtil();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        getActivity().setTitle(getText(R.string.menu_audioi));

        final View rootView = inflater.inflate(R.layout.android_info, container, false);
        return rootView;
    }

    @Override
    public void onStart() {

        final IntentFilter filters = new IntentFilter();
        filters.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filters.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
        // ACTION_SCO_AUDIO_STATE_UPDATED exists only from API 14 (Ice Cream Sandwich), so it is
        // added only there; older devices still get the SCO action added above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            filters.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        }
        filters.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        filters.addAction(Intent.ACTION_MEDIA_BUTTON);
        filters.addAction(Settings.ACTION_SOUND_SETTINGS);
        // volume update
        filters.addAction("android.media.VOLUME_CHANGED_ACTION");

        this.mediaButtonReceiver = new SoundButtonReceiver();
        this.mediaButtonReceiver.addMediaButtonListener(this.mediaButtonListener);
        getActivity().registerReceiver(this.mediaButtonReceiver, filters);

        // register the receiver for media button events
        final AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // The media button registration takes a component name, not the instance registered above;
        // the name is built from this package and SoundButtonReceiver's class name.
        this.mRemoteControlResponder = new ComponentName(getActivity().getPackageName(),
                SoundButtonReceiver.class.getName());
        am.registerMediaButtonEventReceiver(this.mRemoteControlResponder);

        // Both registrations happen before super.onStart, which tracks the screen.
        super.onStart();
    }

    @Override
    public void onStop() {

        // Both registrations from onStart are undone together inside this check, because they are
        // created together there.
        if (this.mediaButtonReceiver != null) {
            this.mediaButtonReceiver.removeMediaButtonListener(this.mediaButtonListener);
            getActivity().unregisterReceiver(this.mediaButtonReceiver);
            final AudioManager am2 = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            am2.unregisterMediaButtonEventReceiver(this.mRemoteControlResponder);
        }

        if (this.settingsObserver != null) {
            getActivity().getApplicationContext().getContentResolver().unregisterContentObserver(this.settingsObserver);
        }

        super.onStop();
    }

    @Override
    protected int getTrackingTitleStringId() {
        return R.string.menu_audioi;
    }

}
