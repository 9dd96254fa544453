/*
 * Turns the most recent battery state handed in through setState into readable name/value entries,
 * and on newer platform levels adds figures read directly from the system BatteryManager. A caller
 * first obtains the shared object with getInstance and stores a state with setState. The entries
 * are built when initIDs runs, so a state set after that call is not reflected until initIDs runs
 * again. Integer codes for health, plug source and status are mapped to short lowercase words; an
 * unrecognised code, or every field when no state is stored, is reported as "unknown".
 */
package com.solrivia.component.utils;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import com.solrivia.component.utils.receiver.BatteryReceiver;

/**
 * @see AbstractInfoUtil
 */
public class BatteryInfoUtil extends AbstractInfoUtil {

	/**
	 * The singleton instance of this object
	 */
	private static BatteryInfoUtil instance = null;

	/**
	 * Returns the singleton instance of this object
	 * @return the singleton instance of this object
	 */
	public static BatteryInfoUtil getInstance() {
		if (instance == null) {
			instance = new BatteryInfoUtil();
		}
		return instance;
	}

	/**
	 * The instance can only be obtained via getInstance()
	 */
  	private BatteryInfoUtil() {
    	super();
    }

    /**
     * The last battery state received
     */
    private BatteryReceiver.State state;

    /**
     * Sets the battery state for this singleton
     * @param state battery state for this singleton
     */
    public void setState(BatteryReceiver.State state) {
    	this.state = state;
    }

	@Override
	protected void initIDs() {
    	// Every field starts as "unknown" so that, when no state has been stored, all nine base
    	// entries are still added with that value.
    	String level = "unknown";
    	String isPresent = "unknown";
    	String scale = "unknown";
    	String technology = "unknown";
    	String temperature = "unknown";
    	String voltage = "unknown";
    	String health = "unknown";
    	String plugged = "unknown";
    	String status = "unknown";

    	//If a status has been received create the strings that represent each battery parameter
    	if (state != null) {
        	level = String.valueOf(state.getLevel());
        	isPresent = String.valueOf(state.isPresent());
        	scale = String.valueOf(state.getScale());
        	technology = String.valueOf(state.getTechnology());
        	temperature = String.valueOf(state.getTemperature());
        	voltage = String.valueOf(state.getVoltage());

        	int healthInt = state.getHealth();
        	// The cold constant is only checked on Honeycomb and later. Its value matches none of
        	// the branches below, so a cold reading keeps "cold", while a code matching no branch
        	// at all stays "unknown".
        	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				if (healthInt == BatteryManager.BATTERY_HEALTH_COLD) {
					health = "cold";
				}
			}
			if (healthInt == BatteryManager.BATTERY_HEALTH_DEAD) {
				health = "dead";
			} else if (healthInt == BatteryManager.BATTERY_HEALTH_GOOD) {
				health = "good";
			} else if (healthInt == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
				health = "overheat";
			} else if (healthInt == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
				health = "over_voltage";
			} else if (healthInt == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
				health = "unspecified_failure";
			} else if (healthInt == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
				health = "unknown";
			}

    		int pluggedInt = state.getPlugged();
    		// Same pattern as health: wireless is only checked from Jelly Bean MR1 and is not
    		// overwritten by the chain below, and a value of 0 means no power source, giving
    		// "unplugged".
    		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				if (pluggedInt == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
					plugged = "wireless";
				}
			}
    		if (pluggedInt == BatteryManager.BATTERY_PLUGGED_USB) {
    			plugged = "usb";
    		} else if (pluggedInt == BatteryManager.BATTERY_PLUGGED_AC) {
    			plugged = "ac";
    		} else if (pluggedInt == 0) {
    			plugged = "unplugged";
    		}

    		// A status code outside the five checked values leaves "unknown".
    		int statusInt = state.getStatus();
    		if (statusInt == BatteryManager.BATTERY_STATUS_CHARGING) {
				status = "charging";
			} else if (statusInt == BatteryManager.BATTERY_STATUS_DISCHARGING) {
				status = "discharging";
			} else if (statusInt == BatteryManager.BATTERY_STATUS_FULL) {
				status = "full";
			} else if (statusInt == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
				status = "not_charging";
			} else if (statusInt == BatteryManager.BATTERY_STATUS_UNKNOWN) {
				status = "unknown";
			}
		}

        addInfo("LEVEL", level, R.string.bi_BATTERY_LEVEL, 5, false);
        addInfo("IS_PRESENT", isPresent, R.string.bi_BATTERY_IS_PRESENT, 5, false);
        addInfo("SCALE", scale, R.string.bi_BATTERY_SCALE, 5, false);
        addInfo("TECHNOLOGY", technology, R.string.bi_BATTERY_TECHNOLOGY, 5, false);
        addInfo("TEMPERATURE", temperature, R.string.bi_BATTERY_TEMPERATURE, 5, false);
        addInfo("VOLTAGE", voltage, R.string.bi_BATTERY_VOLTAGE, 5, false);
    	addInfo("HEALTH", health, R.string.bi_BATTERY_HEALTH, 5, false);
    	addInfo("PLUGGED", plugged, R.string.bi_BATTERY_PLUGGED, 5, false);
    	addInfo("STATUS", status, R.string.bi_BATTERY_STATUS, 5, false);

		// These properties are read straight from the system service rather than from the stored
		// state, so they reflect the moment initIDs runs even if setState was never called.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			BatteryManager batteryManager = (BatteryManager)mContext.getSystemService(Context.BATTERY_SERVICE);

			addInfo("PROPERTY_CAPACITY", String.valueOf(batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)), R.string.bi_BATTERY_PROPERTY_CAPACITY, 21, false);
			addInfo("PROPERTY_CHARGE_COUNTER", String.valueOf(batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)), R.string.bi_BATTERY_PROPERTY_CHARGE_COUNTER, 21, false);
			addInfo("PROPERTY_CURRENT_AVERAGE", String.valueOf(batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE)), R.string.bi_BATTERY_PROPERTY_CURRENT_AVERAGE, 21, false);
			addInfo("PROPERTY_CURRENT_NOW", String.valueOf(batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW)), R.string.bi_BATTERY_PROPERTY_CURRENT_NOW, 21, false);
			addInfo("PROPERTY_ENERGY_COUNTER", String.valueOf(batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER)), R.string.bi_BATTERY_PROPERTY_ENERGY_COUNTER, 21, false);

			// Below the required level the entry is still added, holding the resource string for
			// that level, so the set of keys stays the same on these devices.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				addInfo("IS_CHARGING", String.valueOf(batteryManager.isCharging()), R.string.bi_BATTERY_IS_CHARGING, 23, false);
			} else {
				addInfo("IS_CHARGING", mContext.getResources().getString(R.string.supported_api23), R.string.bi_BATTERY_IS_CHARGING, 23, false);
			}

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				addInfo("PROPERTY_STATUS", String.valueOf(batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)), R.string.bi_BATTERY_PROPERTY_STATUS, 26, false);
			} else {
				addInfo("PROPERTY_STATUS", mContext.getResources().getString(R.string.supported_api26), R.string.bi_BATTERY_PROPERTY_STATUS, 26, false);
			}
		} else {
			// Below Lollipop none of the property entries exist; a single BATTERY_PROPERTIES entry
			// takes their place.
			addInfo("BATTERY_PROPERTIES", mContext.getResources().getString(R.string.supported_api21), R.string.bi_BATTERY_PROPERTIES, 21, false);
		}
	}
}
