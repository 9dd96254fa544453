/*
 * Gathers screen characteristics of the default display in one pass inside initIDs and records
 * each as a keyed text entry through the inherited addInfo. Sizes and densities come from
 * DisplayMetrics; layout, orientation and touch type come from the resource Configuration;
 * rotation, refresh rate and display state come from the Display. Integer codes are mapped to
 * readable labels, and any value outside the known cases is shown as the raw number plus a "Not
 * supported" note. Each feature gated by SDK level gets the same key in both branches, holding
 * either the real value or a "supported from API n" string. Besides the lazily created singleton,
 * the only state kept is the natural orientation, derived during initIDs and read back through
 * getNaturalOrientation.
 */
package com.solrivia.component.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.util.Arrays;

/**
 * This class provides strings, {@link Info} objects, or {@link Map} containing {@link Info} objects
 * that describe the screen characteristics of a device, returned by {@link WindowManager#getDefaultDisplay()}
 * and {@link Configuration}.
 *
 */

public class ScreenInfoUtil extends AbstractInfoUtil {

    /**
     * Public keys for the entries, so callers can look them up without repeating the text; some
     * entries added below, such as the real pixel sizes, density stability and the API 21+ display
     * values, use literal keys with no constant here.
     */
    public static final String INFO_SCREEN_DISPLAY_ID = "SCREEN_DISPLAY_ID";
    public static final String INFO_SCREEN_LAYOUT_SIZE = "SCREEN_LAYOUT_SIZE";
    public static final String INFO_SCREEN_LAYOUT_LONG = "SCREEN_LAYOUT_LONG";
    public static final String INFO_SCREEN_WIDTH_PX = "SCREEN_WIDTH_PX";
    public static final String INFO_SCREEN_HEIGHT_PX = "SCREEN_HEIGHT_PX";
    public static final String INFO_SCREEN_WIDTH_DP = "SCREEN_WIDTH_DP";
    public static final String INFO_SCREEN_HEIGHT_DP = "SCREEN_HEIGHT_DP";
    public static final String INFO_SCREEN_DENSITY_CLASS = "SCREEN_DENSITY_CLASS";
    public static final String INFO_SCREEN_SCALED_DENSITY = "SCREEN_SCALED_DENSITY";
    public static final String INFO_SCREEN_LOGICAL_DENSITY = "SCREEN_LOGICAL_DENSITY";
    public static final String INFO_SCREEN_X_DPI = "SCREEN_X_DPI";
    public static final String INFO_SCREEN_Y_DPI = "SCREEN_Y_DPI";
    public static final String INFO_SCREEN_REFRESH_RATE = "SCREEN_REFRESH_RATE";
    public static final String INFO_SCREEN_ROTATION_DEGREES = "SCREEN_ROTATION_DEGREES";
    public static final String INFO_SCREEN_NATURAL_ORIENTATION = "SCREEN_NATURAL_ORIENTATION";
    public static final String INFO_SCREEN_ORIENTATION = "SCREEN_ORIENTATION";
    public static final String INFO_SCREEN_DIAGONAL_INCH = "SCREEN_DIAGONAL_INCH";
    public static final String INFO_SCREEN_DIAGONAL_MM = "SCREEN_DIAGONAL_MM";
    public static final String INFO_SCREEN_DIAGONAL_PX = "SCREEN_DIAGONAL_PX";
    public static final String INFO_SCREEN_TOUCHSCREEN = "SCREEN_TOUCHSCREEN";

    /**
     * Created on the first getInstance call and shared afterwards; the creation has no
     * synchronization.
     */
    private static ScreenInfoUtil instance = null;
    /*
     * Stays Integer.MIN_VALUE until a natural orientation is detected.
     */
    private int NATURAL_ORIENTATION = Integer.MIN_VALUE;

    /**
     * @return the singleton instance of ScreenInfoUtil
     */
    public static ScreenInfoUtil getInstance() {
        // Lazy creation; the private constructor below keeps other classes from making more
        // instances.
        if (instance == null) {
            instance = new ScreenInfoUtil();
        }
        return instance;
    }

    private ScreenInfoUtil() {
        // leave empty
    }

    /**
     * NewApi lint warnings are suppressed because every newer Display and DisplayMetrics call
     * below is guarded by a runtime SDK_INT check.
     */
    @Override
    @SuppressLint("NewApi")
    protected void initIDs() {
        // getMetrics fills this with the area available to the app, which can leave out system
        // decoration; realMetrics holds the full physical size where supported.
        DisplayMetrics metrics = new DisplayMetrics();
        DisplayMetrics realMetrics = null;

        // mContext is inherited and dereferenced right away, so it must be set before initIDs
        // runs.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);

        // getRealMetrics exists only from API 17, so realMetrics stays null below that and the
        // null check further down chooses between real values and the fallback text.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
        }
        // Screen display id
        addInfo(INFO_SCREEN_DISPLAY_ID, String.valueOf(display.getDisplayId()), R.string.si_SCREEN_DISPLAY_ID,
                1, false);

        // Screen layout info
        Configuration screenInfo = mContext.getResources().getConfiguration();
        // screenLayout packs several fields into one int; the size mask isolates the size bits so
        // they can be compared with the SCREENLAYOUT_SIZE_* constants.
        String layoutSize;
        switch (screenInfo.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                layoutSize = "Large";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                layoutSize = "Normal";
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                layoutSize = "Small";
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                layoutSize = "X-Large";
                break;
            case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                layoutSize = "Undefined";
                break;
            default:
                // Unknown sizes keep their masked number in the text so new platform values stay
                // visible instead of being hidden.
                int tmp = screenInfo.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                layoutSize = tmp + " (Not supported)";
        }
        addInfo(INFO_SCREEN_LAYOUT_SIZE, layoutSize, R.string.si_SCREEN_LAYOUT_SIZE, 1, false);

        String layoutLong;
        // The long mask reads a separate bit field of the same screenLayout value, independent of
        // the size bits above.
        switch (screenInfo.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK) {
            case Configuration.SCREENLAYOUT_LONG_YES:
                layoutLong = "Long";
                break;
            case Configuration.SCREENLAYOUT_LONG_NO:
                layoutLong = "Not Long";
                break;
            case Configuration.SCREENLAYOUT_LONG_UNDEFINED:
                layoutLong = "Undefined";
                break;
            default:
                int tmp = screenInfo.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
                layoutLong = tmp + " (Not supported)";
        }
        addInfo(INFO_SCREEN_LAYOUT_LONG, layoutLong, R.string.si_SCREEN_LAYOUT_LONG, 1, false);

        // Screen size
        addInfo(INFO_SCREEN_WIDTH_PX, String.valueOf(metrics.widthPixels), R.string.si_SCREEN_WIDTH_PX, 1, false);
        addInfo(INFO_SCREEN_HEIGHT_PX, String.valueOf(metrics.heightPixels), R.string.si_SCREEN_HEIGHT_PX, 1, false);
        // Both real-size keys are added on every SDK level; below API 17 they carry the
        // supported_api17 string instead of a number.
        if (realMetrics != null) {
            addInfo("SCREEN_REAL_WIDTH_PX", String.valueOf(realMetrics.widthPixels), R.string.si_SCREEN_REAL_WIDTH_PX,
                    android.os.Build.VERSION_CODES.JELLY_BEAN_MR1, false);
            addInfo("SCREEN_REAL_HEIGHT_PX", String.valueOf(realMetrics.heightPixels), R.string.si_SCREEN_REAL_HEIGHT_PX,
                    android.os.Build.VERSION_CODES.JELLY_BEAN_MR1, false);
        } else {
            addInfo("SCREEN_REAL_WIDTH_PX", mContext.getString(R.string.supported_api17), R.string.si_SCREEN_REAL_WIDTH_PX,
                    android.os.Build.VERSION_CODES.JELLY_BEAN_MR1, false);
            addInfo("SCREEN_REAL_HEIGHT_PX", mContext.getString(R.string.supported_api17), R.string.si_SCREEN_REAL_HEIGHT_PX,
                    android.os.Build.VERSION_CODES.JELLY_BEAN_MR1, false);
        }
        // Pixels divided by the logical density give dp, using float division because density is a
        // float; for example, 1080 px at density 2.625 gives 411.43, which rounds to 411.
        addInfo(INFO_SCREEN_WIDTH_DP, String.valueOf(Math.round(metrics.widthPixels / metrics.density)),
                R.string.si_SCREEN_WIDTH_DP, 1, false);
        addInfo(INFO_SCREEN_HEIGHT_DP, String.valueOf(Math.round(metrics.heightPixels / metrics.density)),
                R.string.si_SCREEN_HEIGHT_DP, 1, false);

        // Density
        String screenDPI = metrics.densityDpi + " ";
        // densityDpi is matched against the named density buckets, and each match appends its
        // label to the number, so 480 becomes "480 (XXHDPI)".
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                screenDPI += "(LDPI)";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                screenDPI += "(MDPI)";
                break;
            case DisplayMetrics.DENSITY_TV:
                screenDPI += "(TVDPI)";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                screenDPI += "(HDPI)";
                break;
            case DisplayMetrics.DENSITY_260:
                screenDPI += "(260)";
                break;
            case DisplayMetrics.DENSITY_280:
                screenDPI += "(280)";
                break;
            case DisplayMetrics.DENSITY_300:
                screenDPI += "(300)";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                screenDPI += "(XHDPI)";
                break;
            case DisplayMetrics.DENSITY_340:
                screenDPI += "(340)";
                break;
            case DisplayMetrics.DENSITY_360:
                screenDPI += "(360)";
                break;
            case DisplayMetrics.DENSITY_400:
                screenDPI += "(400)";
                break;
            case DisplayMetrics.DENSITY_420:
                screenDPI += "(420)";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                screenDPI += "(XXHDPI)";
                break;
            case DisplayMetrics.DENSITY_560:
                screenDPI += "(560)";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                screenDPI += "(XXXHDPI)";
                break;
            default:
                // The default rebuilds the whole string rather than appending, so a value with no
                // bucket here, such as 440, reads "440 (Abbreviation Not supported)".
                screenDPI = metrics.densityDpi + " (Abbreviation Not supported)";
                break;
        }
        // DENSITY_DEVICE_STABLE is a static field read only on API 24 and later; older levels get
        // the supported_api24 text under the same key.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            addInfo("DENSITY_DEVICE_STABLE", String.valueOf(DisplayMetrics.DENSITY_DEVICE_STABLE), R.string.si_DENSITY_DEVICE_STABLE,
                    android.os.Build.VERSION_CODES.N, false);
        } else {
            addInfo("DENSITY_DEVICE_STABLE", mContext.getResources().getString(R.string.supported_api24), R.string.si_DENSITY_DEVICE_STABLE,
                    android.os.Build.VERSION_CODES.N, false);
        }
        addInfo(INFO_SCREEN_DENSITY_CLASS, screenDPI, R.string.si_SCREEN_DENSITY_CLASS,
                android.os.Build.VERSION_CODES.DONUT, false);
        addInfo(INFO_SCREEN_SCALED_DENSITY, String.valueOf(metrics.scaledDensity),
                R.string.si_SCREEN_SCALED_DENSITY, 1, false);
        addInfo(INFO_SCREEN_LOGICAL_DENSITY, String.valueOf(metrics.density),
                R.string.si_SCREEN_LOGICAL_DENSITY, 1, false);
        addInfo(INFO_SCREEN_X_DPI, String.valueOf(metrics.xdpi), R.string.si_SCREEN_X_DPI, 1, false);
        addInfo(INFO_SCREEN_Y_DPI, String.valueOf(metrics.ydpi), R.string.si_SCREEN_Y_DPI, 1, false);

        // Orientation
        String curRotation;
        // The rotation is kept in a local because the natural-orientation logic below needs it
        // again after this label is built.
        int rotation = display.getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                curRotation = "ROTATION_0";
                break;
            case Surface.ROTATION_90:
                curRotation = "ROTATION_90";
                break;
            case Surface.ROTATION_180:
                curRotation = "ROTATION_180";
                break;
            case Surface.ROTATION_270:
                curRotation = "ROTATION_270";
                break;
            default:
                curRotation = rotation + " (Not Supported)";
        }
        // Rotation is one of the Surface.ROTATION_* quarter turns; the entry is tagged with API
        // level 8.
        addInfo(INFO_SCREEN_ROTATION_DEGREES, curRotation, R.string.si_SCREEN_ROTATION_DEGREES, 8, false);

        String curOrientation;
        switch (screenInfo.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                curOrientation = "Landscape";
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                curOrientation = "Portrait";
                break;
            case Configuration.ORIENTATION_SQUARE:
                curOrientation = "Square";
                break;
            case Configuration.ORIENTATION_UNDEFINED:
                curOrientation = "Undefined";
                break;
            default:
                curOrientation = screenInfo.orientation + " (Not Supported)";
        }
        addInfo(INFO_SCREEN_ORIENTATION, curOrientation, R.string.si_SCREEN_ORIENTATION, 1, false);

        // Natural orientation is derived from the current orientation together with the rotation;
        // values outside these four cases leave the field unchanged, which on the first run means
        // Integer.MIN_VALUE.
        switch (screenInfo.orientation) {
            case Configuration.ORIENTATION_UNDEFINED:
                NATURAL_ORIENTATION = Configuration.ORIENTATION_UNDEFINED;
                break;
            // Example: a landscape configuration at ROTATION_90 means the device was turned a
            // quarter, so its natural orientation is portrait; landscape at ROTATION_0 stays
            // landscape.
            case Configuration.ORIENTATION_LANDSCAPE:
                /*
                 * Unless rotated by 0 or 180 degrees, the natural
                 * orientation is the opposite one.
                 */
                NATURAL_ORIENTATION = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                        ? Configuration.ORIENTATION_LANDSCAPE
                        : Configuration.ORIENTATION_PORTRAIT;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                /*
                 * Unless rotated by 0 or 180 degrees, the natural
                 * orientation is the opposite one.
                 */
                NATURAL_ORIENTATION = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                        ? Configuration.ORIENTATION_PORTRAIT
                        : Configuration.ORIENTATION_LANDSCAPE;
                break;
            case Configuration.ORIENTATION_SQUARE:
                NATURAL_ORIENTATION = Configuration.ORIENTATION_SQUARE;
                break;
        }

        String natOrientation;
        // This switch reads the field just set, so the label matches what getNaturalOrientation
        // returns; the default case covers the Integer.MIN_VALUE left when no case above matched.
        switch (NATURAL_ORIENTATION) {
            case Configuration.ORIENTATION_LANDSCAPE:
                natOrientation = "Landscape";
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                natOrientation = "Portrait";
                break;
            case Configuration.ORIENTATION_SQUARE:
                natOrientation = "Square";
                break;
            case Configuration.ORIENTATION_UNDEFINED:
                natOrientation = "Undefined";
                break;
            default:
                natOrientation = screenInfo.orientation + " (Not Supported)";
        }
        addInfo(INFO_SCREEN_NATURAL_ORIENTATION, natOrientation, R.string.si_SCREEN_NATURAL_ORIENTATION, 1, false);

        // Screen diagonal
        long screenDiagonalPX = Math
                .round(Math.sqrt(metrics.widthPixels * metrics.widthPixels + metrics.heightPixels * metrics.heightPixels));
        // Each side in inches is pixels divided by that axis's physical dpi, squared here for
        // Pythagoras; for example, 1080 by 1920 px at 440 dpi gives 2.4545 squared plus 4.3636
        // squared, which is 25.066.
        double widthInches = Math.pow((metrics.widthPixels / metrics.xdpi), 2);
        double heightInches = Math.pow((metrics.heightPixels / metrics.ydpi), 2);
        // The square root of the summed squares is the diagonal; in the example above it is 5.0066
        // inches, and times 25.4 that becomes 127.17 mm, rounded to 127.
        double screenDiagonalInch = Math.sqrt(widthInches + heightInches);
        long screenDiagonalMM = Math.round(screenDiagonalInch * 25.4);
        // The pixel diagonal uses the same rule on raw pixels, so 1080 by 1920 gives
        // sqrt(4852800), which is 2202.9 and rounds to 2203.
        addInfo(INFO_SCREEN_DIAGONAL_PX, String.valueOf(screenDiagonalPX), R.string.si_SCREEN_DIAGONAL_PX, 1,
                false);
        // "%.2f" uses the default locale, so the decimal separator can be a comma on some devices;
        // 5.0066 becomes "5.01".
        addInfo(INFO_SCREEN_DIAGONAL_INCH, String.format("%.2f", screenDiagonalInch), R.string.si_SCREEN_DIAGONAL_INCH,
                1, false);
        addInfo(INFO_SCREEN_DIAGONAL_MM, String.valueOf(screenDiagonalMM), R.string.si_SCREEN_DIAGONAL_MM, 1, false);

        // Refresh rate
        addInfo(INFO_SCREEN_REFRESH_RATE, Float.toString(display.getRefreshRate()), R.string.si_SCREEN_REFRESH_RATE,
                1, false);

        // Touchscreen
        String touchscreen;
        // Touchscreen type comes from the Configuration, not from the Display, and unknown codes
        // keep their number in the text.
        switch (screenInfo.touchscreen) {
            case Configuration.TOUCHSCREEN_NOTOUCH:
                touchscreen = "No Touch";
                break;
            case Configuration.TOUCHSCREEN_STYLUS:
                touchscreen = "Stylus";
                break;
            case Configuration.TOUCHSCREEN_FINGER:
                touchscreen = "Finger";
                break;
            case Configuration.TOUCHSCREEN_UNDEFINED:
                touchscreen = "Undefined";
                break;
            default:
                touchscreen = screenInfo.touchscreen + " (Not Supported)";
                break;
        }
        addInfo(INFO_SCREEN_TOUCHSCREEN, touchscreen, R.string.si_SCREEN_TOUCHSCREEN, 1, false);

        // All four values come from API 21 Display methods and are added after the branch, so
        // below API 21 the chained assignment gives each one the same supported_api21 text.
        String vsync, deadline, state, suppRates;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vsync = String.valueOf(display.getAppVsyncOffsetNanos());
            deadline = String.valueOf(display.getPresentationDeadlineNanos());
            // Display.getState maps to readable names; the default repeats the getState call to
            // put the raw code in the text.
            switch (display.getState()) {
                case Display.STATE_ON:
                    state = "On";
                    break;
                case Display.STATE_OFF:
                    state = "Off";
                    break;
                case Display.STATE_DOZE:
                    state = "Doze";
                    break;
                case Display.STATE_DOZE_SUSPEND:
                    state = "Doze Suspend";
                    break;
                case Display.STATE_UNKNOWN:
                    state = "unknown";
                    break;
                default:
                    state = display.getState() + " (Not Supported)";
                    break;
            }
            // When no array of rates is returned, the text "Not Supported" is recorded instead of
            // an array string.
            if (display.getSupportedRefreshRates() != null) {
                suppRates = Arrays.toString(display.getSupportedRefreshRates());
            } else {
                suppRates = "Not Supported";
            }
        } else {
            vsync = deadline = state = suppRates = mContext.getResources().getString(R.string.supported_api21);
        }
        // The fourth argument marks these entries as relevant from API level 21, matching the
        // guard above.
        addInfo("SCREEN_APP_VSYNC_OFFSET", vsync, R.string.si_SCREEN_APP_VSYNC_OFFSET, 21, false);
        addInfo("SCREEN_PRESENTATION_DEADLINE", deadline, R.string.si_SCREEN_PRESENTATION_DEADLINE, 21, false);
        addInfo("SCREEN_STATE", state, R.string.si_SCREEN_STATE, 21, false);
        // Unlike the entries around it, this entry passes true as its last argument, the
        // deprecated flag, as do the supported modes and the HDR and wide color gamut entries
        // below.
        addInfo("SCREEN_SUPPORTED_REFRESH_RATEs", suppRates, R.string.si_SCREEN_SUPPORTED_REFRESH_RATES, 21, true);

        // Supported display modes need API 23; the text starts with a count line, followed by one
        // block per mode listing its id, physical height, physical width and refresh rate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Display.Mode[] modes = display.getSupportedModes();
            StringBuilder sb = new StringBuilder();
            sb.append("Count: " + (modes == null ? "0" : modes.length));
            for (Display.Mode mode : modes) {
                sb.append("\nModeId: " + mode.getModeId() + "\n" +
                        "PhysicalHeight" + mode.getPhysicalHeight() + "\n" +
                        "PhysicalWidth" + mode.getPhysicalWidth() + "\n" +
                        "RefreshRate" + mode.getRefreshRate());
            }
            addInfo("SCREEN_SUPPORTED_MODES", sb.toString(), R.string.si_SCREEN_SUPPORTED_MODES, 23, true);
        } else {
            String tmp = mContext.getResources().getString(R.string.supported_api23);
            addInfo("SCREEN_SUPPORTED_MODES", tmp, R.string.si_SCREEN_SUPPORTED_MODES, 23, true);
        }
        // HDR and wide color gamut checks need API 26; the booleans are turned into "true" or
        // "false" by string concatenation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            addInfo("SCREEN_IS_HDR", "" + display.isHdr(), R.string.si_SCREEN_IS_HDR, 26, true);
            addInfo("SCREEN_IS_WIDE_COLOR_GAMUT", "" + display.isWideColorGamut(), R.string.si_SCREEN_IS_WIDE_COLOR_GAMUT, 26, true);
        } else {
            String tmp = mContext.getResources().getString(R.string.supported_api26);
            addInfo("SCREEN_IS_HDR", tmp, R.string.si_SCREEN_IS_HDR, 26, true);
            addInfo("SCREEN_IS_WIDE_COLOR_GAMUT", tmp, R.string.si_SCREEN_IS_WIDE_COLOR_GAMUT, 26, true);
        }
    }

    /**
     * @return the NATURAL_ORIENTATION of the device<br>
     *         ({@link Configuration#ORIENTATION_LANDSCAPE},
     *         {@link Configuration#ORIENTATION_PORTRAIT},
     *         {@link Configuration#ORIENTATION_SQUARE},
     *         {@link Configuration#ORIENTATION_UNDEFINED})<br>
     *         or {@link Integer#MIN_VALUE}, if no NATURAL_ORIENTATION was detected,
     */
    public int getNaturalOrientation() {
        // Holds Integer.MIN_VALUE until initIDs has run at least once, so callers get a
        // Configuration.ORIENTATION_* value only after the entries are built.
        return NATURAL_ORIENTATION;
    }

}
