/*
 * Maps a timer service state to the activity class that should show it, so callers can route any
 * state through one switch.
 */
package vn.dallalio.visualsupportforautism.activity;

import android.content.Context;
import android.content.SharedPreferences;

import vn.dallalio.visualsupportforautism.service.ServiceSTM;
import vn.dallalio.visualsupportforautism.util.PreferencesKeysValues;

/**
 * Names the timer screen for each service state.
 */
class Navigation {

	Navigation(Context context, PreferencesKeysValues preferencesKeysValues) {
	}

	/**
	 * EXIT goes to the startup screen, which ends the session.
	 */
	Class<?> activityForState(Context caller, ServiceSTM state) {
		switch (state) {
		case WAITING:
		case FINISHED:
		case FINISHED_AUTOMATICALLY:
			// activityForPreferences reads no preferences, so null here still yields the
			// text-field screen. Idle and finished timers all start over there.
			return activityForPreferences(null);
		case COUNTING_DOWN:
		case PAUSED:
			return CountdownActivity.class;
		case BEEPING:
			return ShowAlarmActivity.class;
		default:
			return TimerStartupActivity.class;
		}
	}

	/**
	 * The text-field screen is the only set-timer screen.
	 */
	Class<? extends CountdownServiceClient> activityForPreferences(SharedPreferences preferences) {
		return SetTimerTextFieldsActivity.class;
	}
}
