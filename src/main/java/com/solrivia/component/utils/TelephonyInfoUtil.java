/*
 * Collects phone, network, SIM, call and data attributes from the TelephonyManager and adds each
 * one as an entry through addInfo while initIDs runs. getInstance hands out one lazily created
 * object, and initIDs reads mContext from the base class, so that context must be in place before
 * it runs. Each integer state is shown as its number followed by the constant's name in
 * parentheses, or "(unknown)" when the value matches none of the listed constants. Network type
 * and call state are read only when READ_PHONE_STATE is granted; otherwise their entries carry the
 * localized permission-required text.
 */
package com.solrivia.component.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * Phone and SIM attributes, as TelephonyManager reports them.
 */
public class TelephonyInfoUtil extends AbstractInfoUtil {

    /**
     * The one shared instance; it stays null until the first getInstance call creates it.
     */
    private static TelephonyInfoUtil instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TelephonyInfoUtil getInstance() {
        if (instance == null)
            instance = new TelephonyInfoUtil();
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an object of this class.
     */
    private TelephonyInfoUtil() {
        super();
    }

    /**
     * Values that need READ_PHONE_STATE show the permission message without it; refreshValues
     * after the permission result reads them again.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void initIDs() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The permission is checked once, and the flag then decides both gated reads below, so the
        // two entries always agree about whether access was granted.
        boolean phoneState = mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
        // Read once and reused as the value of every entry whose read is skipped for lack of
        // permission.
        String permissionRequired = mContext.getResources().getString(R.string.err_permission_required);

        int phoneType = tm.getPhoneType();
        // The raw number comes first and the name is appended, so a GSM phone (PHONE_TYPE_GSM is
        // 1) ends up as "1 (PHONE_TYPE_GSM)".
        String strValue = "" + phoneType;
        switch (phoneType) {
            case TelephonyManager.PHONE_TYPE_NONE:
                strValue += " (PHONE_TYPE_NONE)";
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                strValue += " (PHONE_TYPE_GSM)";
                break;
            case TelephonyManager.PHONE_TYPE_CDMA:
                strValue += " (PHONE_TYPE_CDMA)";
                break;
            case TelephonyManager.PHONE_TYPE_SIP:
                strValue += " (PHONE_TYPE_SIP)";
                break;
            // Catches any phone type not listed above, so the entry still shows the number with
            // "(unknown)".
            default:
                strValue += " (unknown)";
                break;
        }
        // Every entry in this method passes its id, its value, its description string resource and
        // the same two trailing arguments.
        addInfo("PHONE_TYPE", strValue, R.string.ti_PHONE_TYPE, 1, false);

        addInfo("NETWORK_OPERATOR", tm.getNetworkOperator(), R.string.ti_NETWORK_OPERATOR, 1, false);
        addInfo("NETWORK_OPERATOR_NAME", tm.getNetworkOperatorName(), R.string.ti_NETWORK_OPERATOR_NAME, 1, false);
        addInfo("NETWORK_COUNTRY_ISO", tm.getNetworkCountryIso(), R.string.ti_NETWORK_COUNTRY_ISO, 1, false);
        // The roaming flag is stored as the text "true" or "false".
        addInfo("NETWORK_ROAMING", String.valueOf(tm.isNetworkRoaming()), R.string.ti_NETWORK_ROAMING, 1, false);

        // getNetworkType is only called with READ_PHONE_STATE granted, because the platform
        // restricts it to holders of that permission.
        if (phoneState) {
            int networkType = tm.getNetworkType();
            // The name comes from networkTypeName, so LTE (13) gives "13 (LTE)".
            strValue = networkType + " (" + networkTypeName(networkType) + ")";
        } else {
            strValue = permissionRequired;
        }
        addInfo("NETWORK_TYPE", strValue, R.string.ti_NETWORK_TYPE, 1, false);

        // The SIM state is read without any permission check and is always shown.
        int simState = tm.getSimState();
        strValue = "" + simState;
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                strValue += " (SIM_STATE_ABSENT)";
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                strValue += " (SIM_STATE_PIN_REQUIRED)";
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                strValue += " (SIM_STATE_PUK_REQUIRED)";
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                strValue += " (SIM_STATE_NETWORK_LOCKED)";
                break;
            case TelephonyManager.SIM_STATE_READY:
                strValue += " (SIM_STATE_READY)";
                break;
            // SIM_STATE_UNKNOWN is the platform's own unknown value and keeps its constant name;
            // the lower-case "(unknown)" below marks only values outside this list.
            case TelephonyManager.SIM_STATE_UNKNOWN:
                strValue += " (SIM_STATE_UNKNOWN)";
                break;
            default:
                strValue += " (unknown)";
                break;
        }
        addInfo("SIM_STATE", strValue, R.string.ti_SIM_STATE, 1, false);

        addInfo("SIM_OPERATOR", tm.getSimOperator(), R.string.ti_SIM_OPERATOR, 1, false);
        addInfo("SIM_COUNTRY_ISO", tm.getSimCountryIso(), R.string.ti_SIM_COUNTRY_ISO, 1, false);

        // The call state is gated by the same flag as the network type.
        if (phoneState) {
            int callState = tm.getCallState();
            strValue = "" + callState;
            switch (callState) {
                case TelephonyManager.CALL_STATE_IDLE:
                    strValue += " (CALL_STATE_IDLE)";
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    strValue += " (CALL_STATE_RINGING)";
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    strValue += " (CALL_STATE_OFFHOOK)";
                    break;
                default:
                    strValue += " (unknown)";
                    break;
            }
        } else {
            strValue = permissionRequired;
        }
        addInfo("CALL_STATE", strValue, R.string.ti_CALL_STATE, 1, false);

        // Data state and data activity are read without a permission check.
        int dataState = tm.getDataState();
        strValue = "" + dataState;
        switch (dataState) {
            case TelephonyManager.DATA_DISCONNECTED:
                strValue += " (DATA_DISCONNECTED)";
                break;
            case TelephonyManager.DATA_CONNECTING:
                strValue += " (DATA_CONNECTING)";
                break;
            case TelephonyManager.DATA_CONNECTED:
                strValue += " (DATA_CONNECTED)";
                break;
            case TelephonyManager.DATA_SUSPENDED:
                strValue += " (DATA_SUSPENDED)";
                break;
            default:
                strValue += " (unknown)";
                break;
        }
        addInfo("DATA_STATE", strValue, R.string.ti_DATA_STATE, 1, false);

        int dataActivity = tm.getDataActivity();
        strValue = "" + dataActivity;
        switch (dataActivity) {
            case TelephonyManager.DATA_ACTIVITY_NONE:
                strValue += " (DATA_ACTIVITY_NONE)";
                break;
            case TelephonyManager.DATA_ACTIVITY_IN:
                strValue += " (DATA_ACTIVITY_IN)";
                break;
            case TelephonyManager.DATA_ACTIVITY_OUT:
                strValue += " (DATA_ACTIVITY_OUT)";
                break;
            case TelephonyManager.DATA_ACTIVITY_INOUT:
                strValue += " (DATA_ACTIVITY_INOUT)";
                break;
            case TelephonyManager.DATA_ACTIVITY_DORMANT:
                strValue += " (DATA_ACTIVITY_DORMANT)";
                break;
            default:
                strValue += " (unknown)";
                break;
        }
        addInfo("DATA_ACTIVITY", strValue, R.string.ti_DATA_ACTIVITY, 1, false);
    }

    /**
     * Maps a network type to a short label. Only the listed types get a name; any other type,
     * including valid platform types not listed here, returns lower-case "unknown", while
     * NETWORK_TYPE_UNKNOWN itself returns "UNKNOWN".
     */
    private static String networkTypeName(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "GPRS";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "EDGE";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "UMTS";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "CDMA";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "HSPA";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                // HSPAP is labelled with its usual "HSPA+" spelling rather than its constant's
                // name.
                return "HSPA+";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "NR";
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "IWLAN";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "UNKNOWN";
            default:
                return "unknown";
        }
    }
}
