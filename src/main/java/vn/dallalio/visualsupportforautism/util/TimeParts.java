/*
 * Value type that holds a time as separate day, hour, minute and second fields and converts to and
 * from milliseconds. Instances never change: the without* methods return copies with one field set
 * to 0. equals and hashCode compare the fields themselves, not the total duration.
 */
package vn.dallalio.visualsupportforautism.util;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * An immutable time split into days, hours, minutes and seconds.
 */
public final class TimeParts implements Serializable {

	/**
	 * The time a set-timer screen shows while no timer has been saved yet.
	 */
	public static final TimeParts DEFAULT = of(0, 5, 0);

	private final int days;
	private final int hours;
	private final int minutes;
	private final int seconds;

	private TimeParts(int days, int hours, int minutes, int seconds) {
		this.days = days;
		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
	}

	/**
	 * Values are kept as given: of(0, 90, 0) keeps 90 minutes and is not equal to of(1, 30, 0),
	 * although both give 5 400 000 ms.
	 */
	public static TimeParts of(int hours, int minutes, int seconds) {
		return new TimeParts(0, hours, minutes, seconds);
	}

	/**
	 * Milliseconds below a whole second are dropped.
	 */
	public static TimeParts fromMillis(long millis) {
		long totalSeconds = millis / 1000;
		// 90 061 000 ms gives 90 061 s, which is 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and
		// 1 second. Negative input gives negative parts.
		return new TimeParts((int) (totalSeconds / 86400), (int) (totalSeconds / 3600 % 24),
				(int) (totalSeconds / 60 % 60), (int) (totalSeconds % 60));
	}

	/**
	 * Two digits at least, no grouping: 5 shows as "05".
	 */
	public static NumberFormat createNumberFormat() {
		// Locale.US keeps the digits ASCII whatever the device language. Each call returns a new
		// instance, since a NumberFormat should not be shared across threads.
		NumberFormat numberFormat = NumberFormat.getIntegerInstance(Locale.US);
		numberFormat.setMinimumIntegerDigits(2);
		numberFormat.setGroupingUsed(false);
		return numberFormat;
	}

	public long toMillis() {
		// Starting from days * 24L makes all the arithmetic use long, so large values do not
		// overflow int.
		return (((days * 24L + hours) * 60 + minutes) * 60 + seconds) * 1000;
	}

	public int getDays() {
		return days;
	}

	public int getHours() {
		return hours;
	}

	public int getMinutes() {
		return minutes;
	}

	public int getSeconds() {
		return seconds;
	}

	public TimeParts withoutDays() {
		return new TimeParts(0, hours, minutes, seconds);
	}

	public TimeParts withoutHours() {
		return new TimeParts(days, 0, minutes, seconds);
	}

	public TimeParts withoutMinutes() {
		return new TimeParts(days, hours, 0, seconds);
	}

	public TimeParts withoutSeconds() {
		return new TimeParts(days, hours, minutes, 0);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TimeParts)) {
			return false;
		}
		TimeParts other = (TimeParts) obj;
		return days == other.days && hours == other.hours && minutes == other.minutes
				&& seconds == other.seconds;
	}

	@Override
	public int hashCode() {
		// It uses the same four fields as equals, so equal objects always hash alike.
		return ((days * 31 + hours) * 31 + minutes) * 31 + seconds;
	}

	@Override
	public String toString() {
		// For example, the default value prints as "0d 0h 5m 0s".
		return days + "d " + hours + "h " + minutes + "m " + seconds + "s";
	}
}
