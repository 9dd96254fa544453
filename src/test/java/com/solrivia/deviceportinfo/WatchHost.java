/*
 * Gives tests a watch's device state: builders for a battery broadcast and a connected, named
 * NetworkInfo, plus shadows for the package manager, storage manager, camera characteristics and
 * connectivity manager. The feature, storage-volume and network-capability shadows first ask
 * Robolectric's own shadow and fill in a watch's values only when it answers null or an empty
 * list. The primary storage volume and the camera key list are fixed answers.
 */
package com.solrivia.deviceportinfo;

import android.app.ApplicationPackageManager;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

/**
 * The host's part, not the app's: what a watch has and Robolectric's default device lacks. These
 * shadows are registered for every run in robolectric.properties.
 */
public final class WatchHost {

    /**
     * Holds only static builders and nested shadow classes, so it is never instantiated.
     */
    private WatchHost() {
    }

    /**
     * The battery service's broadcast of a battery state, on a scale of 100.
     */
    static Intent batteryChanged(int level, int status, int health, int plugged, int voltage, int temperature,
                                 String technology) {
        // The scale is fixed at 100, so the level reads as a percentage; a level of 76 means 76 of
        // 100. Every other extra is passed through as given.
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_VOLTAGE, voltage)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, technology);
    }

    /**
     * A connected network of the type, named as a watch names it (Robolectric's have no names).
     */
    static NetworkInfo connectedNetwork(int type, String typeName) {
        // Built as connected and available, with subtype 0, and with the type the caller names.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // The factory leaves both names unset, so they are written by reflection; the subtype name
        // becomes an empty string rather than staying unset.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        ReflectionHelpers.setField(info, "mSubtypeName", "");
        return info;
    }

    /** A watch reports its system features (Robolectric's default device reports none). */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class WatchPackageManager extends ShadowApplicationPackageManager {
        /**
         * The ten features reported when Robolectric's own list is null.
         */
        private static final String[] FEATURES = {
                PackageManager.FEATURE_WATCH, PackageManager.FEATURE_BLUETOOTH, PackageManager.FEATURE_BLUETOOTH_LE,
                PackageManager.FEATURE_WIFI, PackageManager.FEATURE_LOCATION, PackageManager.FEATURE_LOCATION_NETWORK,
                PackageManager.FEATURE_SENSOR_ACCELEROMETER, PackageManager.FEATURE_SENSOR_HEART_RATE,
                PackageManager.FEATURE_TOUCHSCREEN, PackageManager.FEATURE_MICROPHONE,
        };

        @Implementation
        @Override
        protected FeatureInfo[] getSystemAvailableFeatures() {
            // Robolectric's own answer wins whenever it is not null, so only a null answer falls
            // back to the watch list.
            FeatureInfo[] given = super.getSystemAvailableFeatures();
            if (given != null) {
                return given;
            }
            // One FeatureInfo per name, with only its name set.
            FeatureInfo[] features = new FeatureInfo[FEATURES.length];
            for (int i = 0; i < FEATURES.length; i++) {
                features[i] = new FeatureInfo();
                features[i].name = FEATURES[i];
            }
            return features;
        }
    }

    /** A watch has a primary shared storage volume. */
    @Implements(StorageManager.class)
    public static class WatchStorageManager extends ShadowStorageManager {
        @Implementation
        protected StorageVolume getPrimaryStorageVolume() {
            // Built anew on each call: an emulated, primary volume at the external storage
            // directory, owned by the current process's user and mounted.
            return new StorageVolumeBuilder("emulated", Environment.getExternalStorageDirectory(),
                    "Internal shared storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                    .setIsPrimary(true).setIsEmulated(true).build();
        }

        @Implementation
        @Override
        protected List<StorageVolume> getStorageVolumes() {
            List<StorageVolume> given = super.getStorageVolumes();
            // An empty list from Robolectric is replaced by a one-element list holding the primary
            // volume; a non-empty list is returned untouched.
            return given.isEmpty() ? Collections.singletonList(getPrimaryStorageVolume()) : given;
        }
    }

    /** Robolectric's camera characteristics can't list their keys; a camera here lists none. */
    @Implements(CameraCharacteristics.class)
    public static class WatchCameraCharacteristics extends ShadowCameraCharacteristics {
        @Implementation
        protected List<CameraCharacteristics.Key<?>> getKeys() {
            // Every camera lists no keys, so code that walks the key list reads no
            // characteristics.
            return Collections.emptyList();
        }
    }

    /** Each of a watch's networks has capabilities that name its transport. */
    @Implements(ConnectivityManager.class)
    public static class WatchConnectivityManager extends ShadowConnectivityManager {
        @Implementation
        @Override
        protected NetworkCapabilities getNetworkCapabilities(Network network) {
            NetworkCapabilities given = super.getNetworkCapabilities(network);
            NetworkInfo info = getNetworkInfo(network);
            // Capabilities Robolectric already has are kept, and a network without a NetworkInfo
            // gets null, because its transport cannot be chosen.
            if (given != null || info == null) {
                return given;
            }
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            ShadowNetworkCapabilities shadow = Shadow.extract(capabilities);
            // A TYPE_WIFI network gets the Wi-Fi transport; any other type, such as mobile, is
            // given the cellular transport.
            shadow.addTransportType(info.getType() == ConnectivityManager.TYPE_WIFI
                    ? NetworkCapabilities.TRANSPORT_WIFI : NetworkCapabilities.TRANSPORT_CELLULAR);
            // Each capability set built here also claims internet access.
            shadow.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            return capabilities;
        }
    }
}
