/*
 * Key names and default values for the saved timer's preferences. By default a timer shows minutes
 * and seconds but not hours.
 */
package vn.dallalio.visualsupportforautism.util;

import android.content.Context;

/**
 * Keys and defaults of the saved timer in the default SharedPreferences.
 */
public class PreferencesKeysValues {

	/**
	 * All keys share the timer prefix, so they do not collide with the other sections' keys stored
	 * in the same preferences.
	 */
	public final String timerIdKey = "vn.dallalio.visualsupportforautism.timer.timer_id";
	public final String timerNameKey = "vn.dallalio.visualsupportforautism.timer.timer_name";
	public final String totalTimeKey = "vn.dallalio.visualsupportforautism.timer.total_time";
	public final String showHoursKey = "vn.dallalio.visualsupportforautism.timer.show_hours";
	public final String showMinutesKey = "vn.dallalio.visualsupportforautism.timer.show_minutes";
	public final String showSecondsKey = "vn.dallalio.visualsupportforautism.timer.show_seconds";

	public final boolean showHoursDefault = false;
	public final boolean showMinutesDefault = true;
	public final boolean showSecondsDefault = true;

	public PreferencesKeysValues(Context context) {
	}
}
