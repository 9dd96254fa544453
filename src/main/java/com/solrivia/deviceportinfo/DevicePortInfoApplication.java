/*
 * An Application subclass that prepares shared state before any component runs. It installs
 * MultiDex as soon as the base context is attached. In onCreate it opens the preferences and
 * initializes each info-utility singleton with the application context. It then runs first-launch
 * tracking once and starts the UAirship push library. The getters return those same singletons, so
 * they are ready only after onCreate has made its init calls.
 */
package com.solrivia.deviceportinfo;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.solrivia.component.utils.AndroidInfoUtil;
import com.solrivia.component.utils.AudioInfoUtil;
import com.solrivia.component.utils.BatteryInfoUtil;
import com.solrivia.component.utils.ConnectionInfoUtil;
import com.solrivia.component.utils.JavaPropsInfoUtil;
import com.solrivia.component.utils.ScreenInfoUtil;
import com.solrivia.component.utils.SensorInfoUtil;
import com.solrivia.component.utils.StorageInfoUtil;
import com.solrivia.component.utils.TelephonyInfoUtil;
import com.solrivia.component.utils.UsbInfoUtil;
import com.solrivia.component.utils.WebViewInfoUtil;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Logger;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.DefaultNotificationFactory;

public class DevicePortInfoApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate and before any class from a secondary
        // dex file loads; super.attachBaseContext comes first so the base context exists.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must precede the Preferences.System calls below, which read the static preferences
        // object this call assigns.
        Preferences.init(this);

        //Init Utility Classes (need app context)
        AndroidInfoUtil.getInstance().init(this);
        // Each singleton receives this Application as its context, which lives as long as the
        // process rather than any single screen.
        ScreenInfoUtil.getInstance().init(this);
        ConnectionInfoUtil.getInstance().init(this);
        StorageInfoUtil.getInstance().init(this);
        SensorInfoUtil.getInstance().init(this);
        TelephonyInfoUtil.getInstance().init(this);
        WebViewInfoUtil.getInstance().init(this);
        JavaPropsInfoUtil.getInstance().init(this);
        AudioInfoUtil.getInstance().init(this);
        TrackingUtil.setupDimensions(this);
        BatteryInfoUtil.getInstance().init(this);
        UsbInfoUtil.getInstance().init(this);

        // check app is started first time!
        if (Preferences.System.isFirstTime()) {
            // The stored flag defaults to true when absent, so this runs on the first launch after
            // install or after app data is cleared; the flag is written only after onFirstTime
            // returns, so if tracking throws, the next launch tries again.
            onFirstTime();
            Preferences.System.setFirstTimeFlag();
        }

        // Started last, after every utility is initialized and first-launch tracking is done.
        initUrbanAirship();
    }

    /**
     * Protected so a subclass can replace or extend the one-time work; here it only reports device
     * information through TrackingUtil.
     */
    protected void onFirstTime() {
        TrackingUtil.trackDeviceInformation(this);
    }

    /**
     * Each of these getters returns the process-wide singleton, the same object getInstance gives,
     * and it is initialized only once onCreate has run.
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

    public WebViewInfoUtil getWebViewInfo() {
        return WebViewInfoUtil.getInstance();
    }

    public BatteryInfoUtil getBatteryInfo() {
        return BatteryInfoUtil.getInstance();
    }

    public JavaPropsInfoUtil getJavaPropsInfo() {
        return JavaPropsInfoUtil.getInstance();
    }

    public AudioInfoUtil getAudioInfoUtil() {
        return AudioInfoUtil.getInstance();
    }

    public UsbInfoUtil getUsbInfoUtil() {
        return UsbInfoUtil.getInstance();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // nothing to change here
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // app is in low memory (be ready for a shutdown :D )
    }


    private void initUrbanAirship() {
        // Every option is filled in before takeOff, which reads this configuration when the
        // library starts.
        AirshipConfigOptions options = new AirshipConfigOptions();

        // GCM sender (Device Port Info)
        if (!Build.MANUFACTURER.equals("Amazon")) {
            // The GCM sender is set only when Build.MANUFACTURER differs from the string compared;
            // on matching devices it stays unset.
            options.gcmSender = "YOUR_GCM_SENDER_ID";
        }

        // Keys
        // Keep track of which app keys are being used
        // (development or production)
        options.developmentAppKey = "YOUR_DEVELOPMENT_APP_KEY";
        options.developmentAppSecret = "YOUR_DEVELOPMENT_APP_SECRET";
        options.productionAppKey = "YOUR_PRODUCTION_APP_KEY";
        options.productionAppSecret = "YOUR_PRODUCTION_APP_SECRET";
        // With inProduction set to true, the library uses the production key and secret, and the
        // development pair is used only when it is false.
        options.inProduction = true;

        // The callback configures notifications once the library reports it is ready;
        // UAirship.shared() below refers to the same airship instance.
        UAirship.takeOff(this, options, new UAirship.OnReadyCallback() {
            @Override
            public void onAirshipReady(UAirship airship) {
                // Provide a DefaultNotificationFactory for configuring your notifications
                DefaultNotificationFactory defaultNotificationFactory = new DefaultNotificationFactory(getApplicationContext()) {
                    @Override
                    protected NotificationCompat.Builder createNotificationBuilder(@NonNull PushMessage message, int notificationId, @Nullable NotificationCompat.Style defaultStyle) {
                        // Starts from the library's default builder and only adds to it, returning
                        // that builder whether or not the decoration succeeds.
                        NotificationCompat.Builder builder = super.createNotificationBuilder(message, notificationId, defaultStyle);
                        try {
                            // Local-only messages are left as built; for others, a background is
                            // added to the wearable extension bundle only if it has none, so an
                            // existing background is never replaced.
                            if (!message.isLocalOnly() && builder.getExtras() != null) {
                                Bundle wearable = builder.getExtras().getBundle("android.wearable.EXTENSIONS");
                                if (wearable != null && wearable.getParcelable("background") == null) {
                                    // No background was set so let's add one
                                    Bitmap wearableBackground = BitmapFactory.decodeResource(getResources(), R.drawable.wearable_screen);
                                    // The bitmap is decoded from resources again for each
                                    // notification built.
                                    wearable.putParcelable("background", wearableBackground);
                                }
                            }
                        } catch (Exception e) {
                            // A failure in this decoration step is logged at debug level and the
                            // undecorated builder is still returned, so the notification is still
                            // shown.
                            Log.d("UAirship", e.getMessage(), e);
                        }
                        return builder;
                    }
                };

                defaultNotificationFactory.setSmallIconId(R.drawable.ic_notification_small);
                defaultNotificationFactory.setLargeIcon(R.mipmap.ic_launcher);
                defaultNotificationFactory.setColor(0);
                // The new factory is used for every notification built after this call.
                airship.getPushManager().setNotificationFactory(defaultNotificationFactory);
            }
        });

        // Enable user notifications
        UAirship.shared().getPushManager().setUserNotificationsEnabled(true);

        // Log the current id
        String channelId = UAirship.shared().getPushManager().getChannelId();
        // The channel ID may be null until the library has created a channel, so early launches
        // can log null.
        Logger.info("UA Application Channel ID: " + channelId);
    }
}
