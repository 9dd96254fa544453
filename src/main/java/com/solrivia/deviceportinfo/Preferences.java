package com.solrivia.deviceportinfo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class will be used for the preferences used in the app.
 * System preference will only keep track of things like app installation and related.
 */
public final class Preferences {

    // system preference holder
    private static final String SYS_PREFS_NAME = "SystemSettings";
    /**
     * Null until init() runs, and every System method dereferences it, so init must come before
     * any other call.
     */
    private static SharedPreferences SYSTEM_PREFERENCE;

    /**
     * Library class to manage the preference files for system variables
     */
    public static class System {

        // preference keys
        private static final String FTF = "first_time_flag";        // first time flag to check if it is the first time the app is run

        /**
         * Set that the app is no more installed/opened first time
         */
        public static void setFirstTimeFlag() {
            SharedPreferences.Editor editor = SYSTEM_PREFERENCE.edit();
            // Stores false instead of removing the key, since isFirstTime's default applies only
            // while the key is absent.
            editor.putBoolean(FTF, false);
            editor.commit();
        }

        /**
         * Check if the app is opened for the first time!
         *
         * @return <code>true</code> if it is the first time the app is install and opened (on this device)
         */
        public static boolean isFirstTime() {
            // Defaults to true, so a fresh install with no stored key counts as first time.
            // Clearing app data resets it.
            return SYSTEM_PREFERENCE.getBoolean(FTF, true);
        }
    }

    /**
     * This method just initialises the shared prefs!
     *
     * @param context application context
     */
    public static void init(Context context) {
        // MODE_PRIVATE limits the file to this app.
        SYSTEM_PREFERENCE = context.getSharedPreferences(SYS_PREFS_NAME, Context.MODE_PRIVATE);
    }
}
