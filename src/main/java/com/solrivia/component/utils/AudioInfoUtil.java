/*
 * Reads the current audio state from AudioManager as display strings in the shared id-to-Info map.
 * This covers call mode, ringer mode, current and maximum volume for six streams, routing and mute
 * flags, and whether volume is fixed. Because each refreshValues call rebuilds the map, the values
 * reflect the moment of the last init or refresh.
 */
package com.solrivia.component.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public class AudioInfoUtil extends AbstractInfoUtil {

    /**
     * Lazily created shared instance. init(Context) must run before initIDs, which reads mContext.
     */
    private static AudioInfoUtil instance = null;

    public static AudioInfoUtil getInstance() {
        if (instance == null)
            instance = new AudioInfoUtil();
        return instance;
    }

    private AudioInfoUtil() {
        super();
    }

    @SuppressLint("NewApi")
    @Override
    protected void initIDs() {

        String strValue;
        // Fetched on each initIDs run, so a refresh reads live state rather than cached values.
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);


        int mode = am.getMode();
        strValue = "" + mode;
        // Stores the raw number followed by a label, so mode 2 is stored as "2 (MODE_IN_CALL)".
        // Values outside the listed constants get " (unknown)" but keep their number.
        switch (mode) {
            case AudioManager.MODE_INVALID:
                strValue += " (MODE_INVALID)";
                break;
            case AudioManager.MODE_CURRENT:
                strValue += " (MODE_CURRENT)";
                break;
            case AudioManager.MODE_NORMAL:
                strValue += " (MODE_NORMAL)";
                break;
            case AudioManager.MODE_RINGTONE:
                strValue += " (MODE_RINGTONE)";
                break;
            case AudioManager.MODE_IN_CALL:
                strValue += " (MODE_IN_CALL)";
                break;
            case AudioManager.MODE_IN_COMMUNICATION:
                strValue += " (MODE_IN_COMMUNICATION)";
                break;
            default:
                strValue += " (unknown)";
                break;
        }
        addInfo("MODE", strValue, R.string.audioi_MODE, 1, false);

        int ringerMode = am.getRingerMode();
        strValue = "" + ringerMode;
        // Same number-plus-label scheme: ringer mode 1 becomes "1 (RINGER_MODE_VIBRATE)".
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_NORMAL:
                strValue += " (RINGER_MODE_NORMAL)";
                break;
            case AudioManager.RINGER_MODE_SILENT:
                strValue += " (RINGER_MODE_SILENT)";
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                strValue += " (RINGER_MODE_VIBRATE)";
                break;
            default:
                strValue += " (unknown)";
                break;
        }
        addInfo("RINGER_MODE", strValue, R.string.audioi_RINGER_MODE, 1, false);

        // Each stream is stored as "current of max". For example, volume 7 on a 15-step stream
        // gives "7 of 15". The two ints are reused for every stream below.
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_DTMF);
        int currentVolume = am.getStreamVolume(AudioManager.STREAM_DTMF);
        addInfo("STREAM_DTMF", currentVolume + " of " + maxVolume,
                R.string.audioi_STREAM_DTMF, 5, false);

        maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        addInfo("STREAM_MUSIC", currentVolume + " of " + maxVolume,
                R.string.audioi_STREAM_MUSIC, 1, false);

        maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        currentVolume = am.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        addInfo("STREAM_NOTIFICATION", currentVolume + " of " + maxVolume,
                R.string.audioi_STREAM_NOTIFICATION, 3, false);

        maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_RING);
        currentVolume = am.getStreamVolume(AudioManager.STREAM_RING);
        addInfo("STREAM_RING", currentVolume + " of " + maxVolume,
                R.string.audioi_STREAM_RING, 1, false);

        maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        currentVolume = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
        addInfo("STREAM_SYSTEM", currentVolume + " of " + maxVolume,
                R.string.audioi_STREAM_SYSTEM, 1, false);

        maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        currentVolume = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        addInfo("STREAM_VOICE_CALL", currentVolume + " of " + maxVolume,
                R.string.audioi_STREAM_VOICE_CALL, 1, false);

        // Entered with the deprecated flag set.
        addInfo("BLUETOOTH_A2DP_ON", String.valueOf(am.isBluetoothA2dpOn()),
                R.string.audioi_BLUETOOTH_A2DP_ON, 3, true);

        addInfo("BLUETOOTH_SCO_AVAILABLE_OFF_CALL",
                String.valueOf(am.isBluetoothScoAvailableOffCall()),
                R.string.audioi_BLUETOOTH_SCO_AVAILABLE_OFF_CALL, 8, false);

        addInfo("BLUETOOTH_SCO_ON", String.valueOf(am.isBluetoothScoOn()),
                R.string.audioi_BLUETOOTH_SCO_ON, 1, false);

        addInfo("MICROPHONE_MUTE", String.valueOf(am.isMicrophoneMute()),
                R.string.audioi_MICROPHONE_MUTE, 1, false);

        addInfo("MUSIC_ACTIVE", String.valueOf(am.isMusicActive()),
                R.string.audioi_MUSIC_ACTIVE, 1, false);

        addInfo("SPEAKERPHONE_ON", String.valueOf(am.isSpeakerphoneOn()),
                R.string.audioi_SPEAKERPHONE_ON, 1, false);

        String strVolumeFixed;
        // isVolumeFixed exists from API 21. Older releases store placeholder text so the entry is
        // still present.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            strVolumeFixed = String.valueOf(am.isVolumeFixed());
        } else {
            strVolumeFixed = mContext.getResources().getString(R.string.supported_api21);
        }

        addInfo("IS_VOLUME_FIXED", strVolumeFixed, R.string.audioi_IS_VOLUME_FIXED, 21, false);

    }
}
