/*
 * Gathers Android and screen facts when the watch app process starts and sends them to the paired
 * handheld. onCreate saves the platform's default crash handler and installs its own, which
 * forwards each crash to ErrorService and then to the saved handler. It then initialises every
 * info util singleton with the application context and reads build and screen values into a
 * DataMap. It sends that map with WearUtils to the path "/wear/wear_tracking". The getters hand
 * the same initialised singletons to activities, so those utils are ready once onCreate has
 * finished.
 */
package com.solrivia.deviceportinfo;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.google.android.gms.wearable.DataMap;
import com.solrivia.component.utils.AndroidInfoUtil;
import com.solrivia.component.utils.AudioInfoUtil;
import com.solrivia.component.utils.BatteryInfoUtil;
import com.solrivia.component.utils.ConnectionInfoUtil;
import com.solrivia.component.utils.Info;
import com.solrivia.component.utils.JavaPropsInfoUtil;
import com.solrivia.component.utils.ScreenInfoUtil;
import com.solrivia.component.utils.SensorInfoUtil;
import com.solrivia.component.utils.StorageInfoUtil;
import com.solrivia.component.utils.TelephonyInfoUtil;
import com.solrivia.deviceportinfo.service.ErrorService;

/**
 * Device Info Application class
 */
public class DeviceInfoWearApplication extends Application {

    /**
     * The default handler for unhandled exceptions
     */
    private Thread.UncaughtExceptionHandler mDefaultUEH;
    /**
     * Starts false, and nothing in this class changes it; it is static, so any code in the process
     * reads the same flag.
     */
    public static boolean sIsRound = false;

    /**
     * Starts the error service with the exception, then passes it on to the default handler.
     */
    private Thread.UncaughtExceptionHandler mWearUEH = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // The Throwable travels to ErrorService as a Serializable intent extra under the key
            // "exception", and the service is started before the process is allowed to die.
            Intent intent = new Intent(DeviceInfoWearApplication.this, ErrorService.class);
            intent.putExtra("exception", ex);
            startService(intent);
            // Passing the crash on to the saved handler keeps the platform's normal crash
            // behaviour after the service start. It depends on onCreate having stored mDefaultUEH
            // first.
            mDefaultUEH.uncaughtException(thread, ex);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // The existing handler is captured before it is replaced, so mWearUEH can chain to it
        // rather than lose it.
        mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(mWearUEH);
        // Every util is initialised here before any getInfoFor call below and before an activity
        // reaches it through the getters. Moving these calls after the reads would query utils
        // that were never initialised.
        AndroidInfoUtil.getInstance().init(this);
        ScreenInfoUtil.getInstance().init(this);
        ConnectionInfoUtil.getInstance().init(this);
        StorageInfoUtil.getInstance().init(this);
        SensorInfoUtil.getInstance().init(this);
        TelephonyInfoUtil.getInstance().init(this);
        JavaPropsInfoUtil.getInstance().init(this);
        AudioInfoUtil.getInstance().init(this);
        BatteryInfoUtil.getInstance().init(this);

        // send wear metrics to the handheld
        DataMap dataMap = new DataMap();
        AndroidInfoUtil aUtil = AndroidInfoUtil.getInstance();
        ScreenInfoUtil scrUtil = ScreenInfoUtil.getInstance();

        Info info = aUtil.getInfoFor(AndroidInfoUtil.INFO_BUILD_VERSION_RELEASE);
        // Each value goes into the map under the Info's own id, so the handheld receives the same
        // keys the utils use.
        dataMap.putString(info.getId(), info.getValue());

        info = aUtil.getInfoFor(AndroidInfoUtil.INFO_BUILD_VERSION_SDK_INT);
        dataMap.putString(info.getId(), info.getValue());

        info = aUtil.getInfoFor(AndroidInfoUtil.INFO_BUILD_BRAND);
        dataMap.putString(info.getId(), info.getValue());

        info = aUtil.getInfoFor(AndroidInfoUtil.INFO_BUILD_DEVICE);
        dataMap.putString(info.getId(), info.getValue());

        info = aUtil.getInfoFor(AndroidInfoUtil.INFO_BUILD_MANUFACTURER);
        dataMap.putString(info.getId(), info.getValue());

        info = aUtil.getInfoFor(AndroidInfoUtil.INFO_BUILD_PRODUCT);
        dataMap.putString(info.getId(), info.getValue());

        info = scrUtil.getInfoFor(ScreenInfoUtil.INFO_SCREEN_LAYOUT_SIZE);
        dataMap.putString(info.getId(), info.getValue());

        info = scrUtil.getInfoFor(ScreenInfoUtil.INFO_SCREEN_NATURAL_ORIENTATION);
        dataMap.putString(info.getId(), info.getValue());

        info = scrUtil.getInfoFor(ScreenInfoUtil.INFO_SCREEN_DIAGONAL_INCH);
        dataMap.putString(info.getId(), info.getValue());

        // Width and height are joined into a single entry. For example, a width of "320" and a
        // height of "290" become "320x290" under SCREEN_RESOLUTION_PX.
        info = scrUtil.getInfoFor(ScreenInfoUtil.INFO_SCREEN_WIDTH_PX);
        String resPX = info.getValue();
        resPX += "x";

        info = scrUtil.getInfoFor(ScreenInfoUtil.INFO_SCREEN_HEIGHT_PX);
        resPX += info.getValue();
        dataMap.putString("SCREEN_RESOLUTION_PX", resPX);

        // The same joining is done for the dp sizes, stored under SCREEN_RESOLUTION_DP.
        info = scrUtil.getInfoFor(ScreenInfoUtil.INFO_SCREEN_WIDTH_DP);
        String resDP = info.getValue();
        resDP += "x";

        info = scrUtil.getInfoFor(ScreenInfoUtil.INFO_SCREEN_HEIGHT_DP);
        resDP += info.getValue();
        dataMap.putString("SCREEN_RESOLUTION_DP", resDP);

        // The send is asynchronous, so onCreate returns without waiting for the handheld.
        WearUtils.sendMessageToHandheldAsync("/wear/wear_tracking", dataMap, this);
    }

    /**
     * These getters return the singletons initialised in onCreate, and InfoActivity.initInfoUtil
     * uses them to pick what to display.
     */
    public AndroidInfoUtil getAndroidInfo() {
        return AndroidInfoUtil.getInstance();
    }

    public ScreenInfoUtil getScreenInfo() {
        return ScreenInfoUtil.getInstance();
    }

    public ConnectionInfoUtil getConnectionInfo() {
        return ConnectionInfoUtil.getInstance();
    }

    public StorageInfoUtil getStorageInfo() {
        return StorageInfoUtil.getInstance();
    }

    public SensorInfoUtil getSensorInfo() {
        return SensorInfoUtil.getInstance();
    }

    public TelephonyInfoUtil getTelephonyInfo() {
        return TelephonyInfoUtil.getInstance();
    }

    public JavaPropsInfoUtil getJavaPropsInfo() {
        return JavaPropsInfoUtil.getInstance();
    }

    public AudioInfoUtil getAudioInfoUtil(){
        return AudioInfoUtil.getInstance();
    }

    public BatteryInfoUtil getBatteryInfoUtil(){
        return BatteryInfoUtil.getInstance();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
