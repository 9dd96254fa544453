/*
 * Receives battery and power broadcasts and passes each one on to the listeners registered for
 * that kind of event. Power connected and disconnected go to BatteryPowerListener, low and okay go
 * to BatteryConditionListener, and battery-changed goes to BatteryChangeListener. For a
 * battery-changed broadcast, the extras are first copied into one State object that the receiver
 * keeps and reuses. Listeners and getLastState therefore see the same instance, overwritten on
 * every change. getIntentFilterAll builds a filter for all five actions, for use when registering
 * this receiver.
 */
package com.solrivia.component.utils.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.List;

public class BatteryReceiver extends BroadcastReceiver {
	
	/**
	 * The values match the platform action names, so these constants can be compared with
	 * Intent.getAction() and added to an IntentFilter.
	 */
	public static final String ACTION_POWER_CONNECTED = "android.intent.action.ACTION_POWER_CONNECTED";
	public static final String ACTION_POWER_DISCONNECTED = "android.intent.action.ACTION_POWER_DISCONNECTED";
	public static final String ACTION_BATTERY_LOW = "android.intent.action.BATTERY_LOW";
	public static final String ACTION_BATTERY_OKAY = "android.intent.action.BATTERY_OKAY";
	public static final String ACTION_BATTERY_CHANGED = "android.intent.action.BATTERY_CHANGED";

	/**
	 * Single mutable snapshot that each battery-changed broadcast rewrites in place; until the
	 * first one arrives it holds only the -1, true and empty-string defaults.
	 */
	private State mState = new State();
	
	/**
	 * One list per listener type; add does no duplicate check, so a listener added twice is called
	 * twice per event.
	 */
	private List<BatteryChangeListener> mChangeListeners = new ArrayList<BatteryChangeListener>();
	private List<BatteryConditionListener> mConditionListeners = new ArrayList<BatteryConditionListener>();
	private List<BatteryPowerListener> mPowerListeners = new ArrayList<BatteryPowerListener>();
	
	// Interfaces that all classes must implement if they what to know about callbacks
	public interface BatteryChangeListener {
		public void stateChanged(State state);
	}

	public interface BatteryConditionListener {
		public void conditionOkay();
		public void conditionLow();
	}
	
	public interface BatteryPowerListener {
		public void connected();
		public void disconnected();
	}
	
	// Methods for adding and removing the callback mechanism
	public void addBatteryChangeListener(BatteryChangeListener listener) {
		// A null listener is accepted here, but dispatching an event to it throws
		// NullPointerException.
		mChangeListeners.add(listener);
	}

	public void removeBatteryChangeListener(BatteryChangeListener listener) {
		// ArrayList.remove drops only the first equal entry, so a listener added twice stays
		// registered once.
		if (listener != null) {
			mChangeListeners.remove(listener);
		}
	}

	public void addBatteryPowerListener(BatteryPowerListener listener) {
		mPowerListeners.add(listener);
	}

	public void removeBatteryPowerListener(BatteryPowerListener listener) {
		if (listener != null) {
			mPowerListeners.remove(listener);
		}
	}

	public void addBatteryConditionListener(BatteryConditionListener listener) {
		mConditionListeners.add(listener);
	}

	public void removeBatteryConditionListener(BatteryConditionListener listener) {
		if (listener != null) {
			mConditionListeners.remove(listener);
		}
	}
	
	// BroadcastReceiver method we implement 
	@Override
	public void onReceive(Context context, Intent intent) {
		// Exactly one branch runs per broadcast, chosen by comparing the action with each
		// constant; an action matching none is ignored, and calling equals on the constant keeps a
		// null action from throwing.
		if (ACTION_POWER_CONNECTED.equals(intent.getAction())) {
			
			for (BatteryPowerListener listener : mPowerListeners) {
				listener.connected();
			}			
		} else if (ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
			
			for (BatteryPowerListener listener : mPowerListeners) {
				listener.disconnected();
			}

		} else if (ACTION_BATTERY_LOW.equals(intent.getAction())) {
			
			for (BatteryConditionListener listener : mConditionListeners) {
				listener.conditionLow();
			}

		} else if (ACTION_BATTERY_OKAY.equals(intent.getAction())) {
			
			for (BatteryConditionListener listener : mConditionListeners) {
				listener.conditionOkay();
			}
			
		} else if (ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			
			// Each int extra falls back to -1 and present falls back to true, so a missing extra
			// reads as -1 rather than 0; technology becomes null when its extra is missing,
			// replacing the initial empty string.
			mState.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
			mState.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			mState.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			mState.present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true);
			mState.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			mState.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			mState.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
			mState.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
			mState.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
			
			// Every change listener gets the same mState reference, which the next broadcast
			// overwrites, so a listener must copy values it wants to keep.
			for (BatteryChangeListener listener : mChangeListeners) {
				listener.stateChanged(mState);
			}			
		}
	}

	/**
	 * Gives last CHANGE state
	 */
	public State getLastState(){
		// Returns the live shared object, not a copy; before any battery-changed broadcast it
		// holds only the defaults.
		return mState;
	}

	/**
	 * Holder whose private fields only the enclosing receiver writes, as a nested class allows,
	 * and others read through getters. level is relative to scale: level 45 with scale 100 means
	 * 45 percent.
	 */
	public static class State {
		private int health = -1;
		private int level = -1;
		private int plugged = -1;
		private boolean present = true;
		private int scale = -1;
		private int status = -1;
		private String technology = "";
		private int temperature = -1;
		private int voltage = -1;
		
		public int getHealth() {
			return health;
		}
		
		public int getLevel() {
			return level;
		}
		
		public int getPlugged() {
			return plugged;
		}
		
		public boolean isPresent() {
			return present;
		}
		
		public int getScale() {
			return scale;
		}
		
		public int getStatus() {
			return status;
		}
		
		public String getTechnology() {
			return technology;
		}

		public int getTemperature() {
			return temperature;
		}
		
		public int getVoltage() {
			return voltage;
		}

		@Override
		public String toString() {
			return "State{" +
					"health=" + health +
					", level=" + level +
					", plugged=" + plugged +
					", present=" + present +
					", scale=" + scale +
					", status=" + status +
					", technology='" + technology + '\'' +
					", temperature=" + temperature +
					", voltage=" + voltage +
					'}';
		}
	}
	
	/**
	 * Builds a new filter on each call; registering this receiver with it delivers all five
	 * actions handled in onReceive.
	 */
	public static IntentFilter getIntentFilterAll() {
		IntentFilter batteryFilters = new IntentFilter();
		batteryFilters.addAction(ACTION_POWER_CONNECTED);
		batteryFilters.addAction(ACTION_POWER_DISCONNECTED);
		batteryFilters.addAction(ACTION_BATTERY_LOW);
		batteryFilters.addAction(ACTION_BATTERY_OKAY);
		batteryFilters.addAction(ACTION_BATTERY_CHANGED);
		return batteryFilters;
	}

}
