/*
 * Moves time values between TimeParts and three text views, one each for hours, minutes and
 * seconds. Text is parsed leniently, out-of-range input wraps to the other end of its range, and
 * values are written back either through the NumberFormat from TimeParts or as plain digits.
 */
package vn.dallalio.visualsupportforautism.activity;

import android.widget.EditText;
import android.widget.TextView;

import java.text.NumberFormat;

import vn.dallalio.visualsupportforautism.util.TimePartType;
import vn.dallalio.visualsupportforautism.util.TimeParts;

class TimeDisplayHelper {

	private final TextView hourView;
	private final TextView minuteView;
	private final TextView secondView;

	private final NumberFormat numberFormat = TimeParts.createNumberFormat();
	private boolean showPlain;

	TimeDisplayHelper(final TextView hourView, final TextView minuteView,
			final TextView secondView) {
		this(hourView, minuteView, secondView, false);
	}

	TimeDisplayHelper(final TextView hourView, final TextView minuteView,
			final TextView secondView, final boolean usePlainNumbers) {
		this.hourView = hourView;
		this.minuteView = minuteView;
		this.secondView = secondView;
		this.showPlain = usePlainNumbers;
	}

	private void setPartText(final TextView view, final int part,
			boolean showPlain) {
		if (showPlain) {
			view.setText(String.valueOf(part));
		} else {
			view.setText(numberFormat.format(part));
		}
	}

	/**
	 * Null, empty, non-numeric or int-overflowing text all read as 0.
	 */
	private int parseOrZero(final String toParse) {
		if (toParse == null) {
			return 0;
		}

		try {
			return Integer.parseInt(toParse);
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	void normalizeInput(final EditText partView,
			final TimePartType timePartType) {
		int allowedNumber = readPart(partView);
		allowedNumber = clampToRange(allowedNumber, timePartType);
		setPartValue(partView, allowedNumber);
	}

	protected TimeParts readParts() {
		return TimeParts.of(readPart(hourView), readPart(minuteView),
				readPart(secondView));
	}

	protected int readPart(final TextView partView) {
		String part = partView.getText().toString();
		return parseOrZero(part);
	}

	/**
	 * Wraps rather than saturates: for HOUR, -1 becomes 23 and 24 becomes 0; for MINUTE or SECOND,
	 * -1 becomes 59 and 60 becomes 0.
	 */
	int clampToRange(int number, TimePartType timePartType) {
		int rangeMax;

		switch (timePartType) {
		case HOUR:
			rangeMax = 23;
			break;
		case MINUTE:
		case SECOND:
			rangeMax = 59;
			break;
		default:
			throw new RuntimeException("Unknown TimePartType: " + timePartType);
		}

		if (number < 0) {
			return rangeMax;
		}

		if (number > rangeMax) {
			return 0;
		}

		return number;
	}

	/**
	 * Plain digits are used for a part only while showPlain is set and every larger part is 0.
	 * With showPlain, 0 h 5 m 7 s shows all three parts plain, but 1 h 5 m 7 s shows only the
	 * hours plain and formats the minutes and seconds.
	 */
	void showParts(final TimeParts parts) {
		boolean showPlain = this.showPlain;
		setPartText(hourView, parts.getHours(), showPlain);
		showPlain &= parts.getHours() == 0;
		setPartText(minuteView, parts.getMinutes(), showPlain);
		showPlain &= parts.getMinutes() == 0;
		setPartText(secondView, parts.getSeconds(), showPlain);
	}

	/**
	 * Always uses the NumberFormat, whatever showPlain is set to, so values written back by
	 * normalizeInput are formatted.
	 */
	void setPartValue(final TextView partView, final int partValue) {
		setPartText(partView, partValue, false);
	}
}
