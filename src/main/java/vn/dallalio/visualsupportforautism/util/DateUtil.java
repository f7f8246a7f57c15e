/*
 * Converts weekday names between the calendar, a 1–7 number and display labels. Internally days
 * are kept as English names; display uses the app's language.
 */
package vn.dallalio.visualsupportforautism.util;

import android.content.Context;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Weekday names for the weekly planner, which compares days by their English names.
 */
public class DateUtil {

    /**
     * The order starts on Monday, which sets the numbers getDayNumber returns.
     */
    private static final List<String> DAYS = Arrays.asList("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday");

    /** Today's weekday in English, "Monday" to "Sunday", whatever language the app shows. */
    public static String getCurrentDay() {
        // The calendar uses the default time zone, so the day changes at local midnight.
        return Calendar.getInstance().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);
    }

    /** The day's place in the week: 1 for "Monday" up to 7 for "Sunday". */
    public static int getDayNumber(String day) {
        // The match is exact and case-sensitive. "Wednesday" gives 3, while "wednesday" or any
        // unknown name gives 0, since indexOf returns -1.
        return DAYS.indexOf(day) + 1;
    }

    /** Today's weekday in the language with this code, e.g. "lunedì" for "it". */
    public static String getLocalizedDay(String language) {
        return Calendar.getInstance().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, new Locale(language));
    }

    /** The day name with a capital first letter, as the context's language writes it. */
    public static String getDayLabel(Context context, String day) {
        Locale locale = context.getResources().getConfiguration().locale;
        // The day must have at least one character. For example, "lunedì" becomes "Lunedì".
        return day.substring(0, 1).toUpperCase(locale) + day.substring(1);
    }
}
