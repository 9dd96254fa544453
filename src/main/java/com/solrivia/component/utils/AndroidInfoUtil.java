/*
 * Collects Android build, identifier, feature and shared-library details as display strings in the
 * shared id-to-Info map. init(Context) stores the context and runs initIDs, and refreshValues
 * clears and rebuilds the map. Every addInfo call runs on every SDK level. Where an API is too
 * new, or a permission is missing, a message resource stands in as the value, so the key set and
 * its insertion order are the same on each device.
 */
package com.solrivia.component.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Arrays;

/**
 * This object shows the general information of the Android OS.
 */
public final class AndroidInfoUtil extends AbstractInfoUtil {

    /**
     * Created on first getInstance call and then reused. The Context passed to init stays
     * referenced by this shared instance, and init must run before initIDs or isFeatureAvailable
     * touch mContext.
     */
    private static AndroidInfoUtil instance = null;

    public static AndroidInfoUtil getInstance() {
        if (instance == null)
            instance = new AndroidInfoUtil();
        return instance;
    }

    /**
     * Public keys for the entries callers look up by name through getInfoFor. The other entries
     * use inline literal keys.
     */
    public static final String INFO_BUILD_BRAND = "Build.BRAND";
    public static final String INFO_BUILD_PRODUCT = "Build.PRODUCT";
    public static final String INFO_BUILD_DEVICE = "Build.DEVICE";
    public static final String INFO_BUILD_MANUFACTURER = "Build.MANUFACTURER";
    public static final String INFO_BUILD_VERSION_SDK_INT = "Build.VERSION.SDK_INT";
    public static final String INFO_BUILD_VERSION_RELEASE = "Build.VERSION.RELEASE";

    private AndroidInfoUtil() {
        super();
    }

    /**
     * The newer APIs below are each reached only behind a Build.VERSION.SDK_INT check, which is
     * what the lint suppression relies on.
     */
    @SuppressLint("NewApi")
    @Override
    protected void initIDs() {

        // Arguments are key, value, description string resource, API level at which the field
        // appeared, and a deprecated flag. A later call with the same key would replace the
        // earlier entry.
        addInfo("ANDROID_ID", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID),
                R.string.ai_ANDROID_ID, 3, false);
        addInfo("Build.BOARD", Build.BOARD, R.string.ai_Build_BOARD,
                1, false);
        addInfo("Build.BOOTLOADER", Build.BOOTLOADER, R.string.ai_Build_BOOTLOADER,
                8, false);
        addInfo(INFO_BUILD_BRAND, Build.BRAND, R.string.ai_Build_BRAND, 1, false);
        addInfo("Build.CPU_ABI", Build.CPU_ABI, R.string.ai_Build_CPU_ABI,
                4, true);
        addInfo("Build.CPU_ABI2", Build.CPU_ABI2, R.string.ai_Build_CPU_ABI2,
                8, true);
        String supportedAbis, supportedAbis32, supportedAbis64;
        // Arrays.toString formats each ABI list. For example {"arm64-v8a", "armeabi-v7a"} becomes
        // "[arm64-v8a, armeabi-v7a]". A null array stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supportedAbis = Build.SUPPORTED_ABIS != null ? Arrays.toString(Build.SUPPORTED_ABIS) : null;
            supportedAbis32 = Build.SUPPORTED_32_BIT_ABIS != null ? Arrays.toString(Build.SUPPORTED_32_BIT_ABIS) : null;
            supportedAbis64 = Build.SUPPORTED_64_BIT_ABIS != null ? Arrays.toString(Build.SUPPORTED_64_BIT_ABIS) : null;
        } else {
            // Before API 21 all three ABI entries get the same placeholder text.
            supportedAbis = supportedAbis32 = supportedAbis64 = mContext.getResources().getString(R.string.supported_api21);
        }
        addInfo("Build.SUPPORTED_ABIS", supportedAbis, R.string.ai_Build_SUPPORTED_ABIS, 21, false);
        addInfo("Build.SUPPORTED_32_BIT_ABIS", supportedAbis32, R.string.ai_Build_SUPPORTED_32_BIT_ABIS, 21, false);
        addInfo("Build.SUPPORTED_64_BIT_ABIS", supportedAbis64, R.string.ai_Build_SUPPORTED_64_BIT_ABIS, 21, false);

        addInfo(INFO_BUILD_DEVICE, Build.DEVICE, R.string.ai_Build_DEVICE,
                1, false);
        addInfo("Build.DISPLAY", Build.DISPLAY, R.string.ai_Build_DISPLAY,
                3, false);
        addInfo("Build.FINGERPRINT", Build.FINGERPRINT, R.string.ai_Build_FINGERPRINT,
                1, false);
        addInfo("Build.HARDWARE", Build.HARDWARE, R.string.ai_Build_HARDWARE,
                8, false);
        addInfo("Build.HOST", Build.HOST, R.string.ai_Build_HOST,
                1, false);
        addInfo("Build.ID", Build.ID, R.string.ai_Build_ID,
                1, false);
        addInfo(INFO_BUILD_MANUFACTURER, Build.MANUFACTURER,
                R.string.ai_Build_MANUFACTURER, 4, false);
        addInfo("Build.MODEL", Build.MODEL, R.string.ai_Build_MODEL, 1,
                false);
        addInfo(INFO_BUILD_PRODUCT, Build.PRODUCT, R.string.ai_Build_PRODUCT,
                1, false);
        addInfo("Build.RADIO", Build.RADIO, R.string.ai_Build_RADIO, 8,
                true);
        String radioVersion;
        // getRadioVersion exists from API 14, so older releases get placeholder text instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            radioVersion = Build.getRadioVersion();
        } else {
            radioVersion = mContext.getResources().getString(R.string.supported_api14);
        }
        addInfo("Build.getRadioVersion", radioVersion, R.string.ai_Build_GET_RADIO_VERSION,
                14, false);
        addInfo("Build.SERIAL", Build.SERIAL, R.string.ai_Build_SERIAL, 12, true);
        String buildSerial;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From release 26, getSerial needs READ_PHONE_STATE and throws SecurityException
            // without it, so a message is shown instead. From release 29 it throws for an app
            // that targets 29 or later even with it, unless the app is privileged.
            if (mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                buildSerial = mContext.getResources().getString(R.string.err_permission_required);
            } else {
                try {
                    buildSerial = Build.getSerial();
                } catch (SecurityException e) {
                    buildSerial = mContext.getResources().getString(R.string.err_permission_required);
                }
            }
        } else {
            // Below API 26 the entry still exists, holding placeholder text, with 26 as its API
            // level.
            buildSerial = mContext.getResources().getString(R.string.supported_api26);
        }
        addInfo("Build.getSerial", buildSerial, R.string.ai_Build_GET_SERIAL, 26, false);
        addInfo("Build.TAGS", Build.TAGS, R.string.ai_Build_TAGS, 1, false);
        // Raw epoch milliseconds as a decimal string, with no date formatting.
        addInfo("Build.TIME", String.valueOf(Build.TIME), R.string.ai_Build_TIME, 1, false);
        addInfo("Build.TYPE", Build.TYPE, R.string.ai_Build_TYPE, 1, false);
        // A fixed literal, not read from the Build class.
        addInfo("Build.UNKNOWN", "unknown", R.string.ai_Build_UNKNOWN, 8, false);
        addInfo("Build.USER", Build.USER, R.string.ai_Build_USER, 1, false);
        addInfo("Build.VERSION.CODENAME", Build.VERSION.CODENAME, R.string.ai_Build_VERSION_CODENAME,
                4, false);
        addInfo("Build.VERSION.INCREMENTAL", Build.VERSION.INCREMENTAL,
                R.string.ai_Build_VERSION_INCREMENTAL, 1, false);
        addInfo(INFO_BUILD_VERSION_RELEASE, Build.VERSION.RELEASE,
                R.string.ai_Build_VERSION_RELEASE, 1, false);
        addInfo("Build.VERSION.SDK", Build.VERSION.SDK, R.string.ai_Build_VERSION_SDK,
                1, true);
        addInfo(INFO_BUILD_VERSION_SDK_INT, String.valueOf(Build.VERSION.SDK_INT),
                R.string.ai_Build_VERSION_SDK_INT, 4, false);

        PackageManager pm = mContext.getPackageManager();
        FeatureInfo[] availableSystemFeatures = pm.getSystemAvailableFeatures();

        StringBuilder f = new StringBuilder();
        // Each feature adds its name line and, on API 24 and later, a "version:" line. A feature
        // named X with version 0 yields "X\nversion:0\n". An entry with a null name adds only its
        // version line, and the text ends with a trailing newline.
        for (FeatureInfo feature : availableSystemFeatures) {
            if (feature != null) {
                if (feature.name != null)
                    f.append(feature.name).append("\n");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    f.append("version:" + feature.version).append("\n");
                }
            }
        }
        addInfo("SYSTEM_AVAILABLE_FEATURES", f.toString(), R.string.ai_SYSTEM_AVAILABLE_FEATURES,
                5, false);

        StringBuilder l = new StringBuilder();
        // A null library list leaves the value as an empty string rather than failing.
        if (pm.getSystemSharedLibraryNames() != null) {
            for (String librariesName : pm.getSystemSharedLibraryNames()) {
                l.append(librariesName).append("\n");
            }
        }
        addInfo("SYSTEM_AVAILABLE_LIBRARY_NAMES", l.toString(), R.string.ai_SYSTEM_AVAILABLE_LIBRARY_NAMES,
                3, false);
    }

    /**
     * Queries the package manager again on each call and scans linearly for an exact name match.
     * Null-named entries are skipped, and no entries means false.
     */
    public final boolean isFeatureAvailable(String key) {
        PackageManager pm = mContext.getPackageManager();
        FeatureInfo[] availableSystemFeatures = pm.getSystemAvailableFeatures();
        for (FeatureInfo f : availableSystemFeatures) {
            if (f.name != null && f.name.equals(key)) {
                return true;
            }
        }
        return false;
    }

}
