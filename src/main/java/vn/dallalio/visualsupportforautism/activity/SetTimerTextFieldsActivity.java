/*
 * Set-timer screen that edits hours, minutes and seconds in three text fields, each with plus and
 * minus buttons, and converts between those fields and TimeParts through TimeDisplayHelper. It
 * also writes a pie chart mode from a radio group and an alarm volume from a slider into
 * Parameters. On restart and on resume it closes itself through cancelTimer when the stored
 * navigation state is one of four listed values. Views are looked up in findViews during creation,
 * and listeners are attached in setupListeners on each resume.
 */
package vn.dallalio.visualsupportforautism.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import vn.dallalio.tuning_bar_view.View.TextView;
import vn.dallalio.tuning_bar_view.View.TuningSliderView;
import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.util.TimePartType;
import vn.dallalio.visualsupportforautism.util.TimeParts;
import vn.dallalio.visualsupportforautism.util.UIHelper;

public class SetTimerTextFieldsActivity extends AbstractSetTimerActivity {
	private EditText hourField;
	private EditText minuteField;
	private EditText secondField;
	private TimeDisplayHelper timeDisplayHelper;
	private RadioButton hourRadio;
	private RadioButton minuteRadio;
	private RadioGroup modeGroup;
	/**
	 * Filled by ButterKnife.bind in the parent's onCreate, before findViews uses it.
	 */
	@BindView(R.id.slider_sl_discrete)
	TuningSliderView slider_sl_discrete;
	@BindView(R.id.slider_tv_discrete)
	TextView slider_tv_discrete;
	/**
	 * multiplier is the step added per click: 1 for plus buttons and -1 for minus buttons.
	 */
	private void bindIncrementButton(ImageView button,
									 final EditText field, final int multiplier, final TimePartType fieldType) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				adjustTime(field, multiplier, fieldType);
			}
		});
	}
	private void bindFocusListeners() {
		addFocusListener(hourField, TimePartType.HOUR);
		addFocusListener(minuteField, TimePartType.MINUTE);

		addFocusListener(secondField, TimePartType.SECOND);

	}

	private void addFocusListener(final EditText field,
			final TimePartType fieldType) {
		field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Acts only on focus loss, so the text is not rewritten while the user is typing;
				// the helper normalizes the entered text for that unit.
				if (!hasFocus) {
					timeDisplayHelper.normalizeInput(field, fieldType);
				}
			}
		});
	}

	private void bindIncrementButtons() {
		// Six buttons in all: a plus and a minus for each of the three units.
		bindIncrementButton(findViewById(R.id.set_timer_hour_plus), hourField, 1, TimePartType.HOUR);
		bindIncrementButton(
				findViewById(R.id.set_timer_minute_plus), minuteField, 1,
				TimePartType.MINUTE);
		bindIncrementButton(findViewById(R.id.set_timer_second_plus),
				secondField, 1, TimePartType.SECOND);
		bindIncrementButton(findViewById(R.id.set_timer_hour_minus),
				hourField, -1, TimePartType.HOUR);
		bindIncrementButton(
				findViewById(R.id.set_timer_minute_minus), minuteField,
				-1, TimePartType.MINUTE);
		bindIncrementButton(
				findViewById(R.id.set_timer_second_minus), secondField, -1,
				TimePartType.SECOND);
	}


	private void bindModeGroup() {

		setupModeListener();
	}

	private void setupModeListener() {
		// setOnCheckedChangeListener replaces any earlier listener, so running this again on every
		// resume does not stack listeners.
		modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				// Hour mode stores 1, the same value onCreate writes; minute mode stores -1.
				case R.id.set_timer_hour_radio:
					hourRadio.setChecked(true);
					Parameters
							.getInstance(group.getContext())
							.putInt("vn.dallalio.visualsupportforautism.androidtimer.piechart_mode",
									1);
                    break;

				case R.id.set_timer_minute_radio:
					minuteRadio.setChecked(true);
					Parameters
							.getInstance(group.getContext())
							.putInt("vn.dallalio.visualsupportforautism.androidtimer.piechart_mode",
									-1);
					break;
				default:
					break;
				}
			}
		});

	}

	/**
	 * Example: a field at 4 becomes 5 on plus. clampToRange then keeps the result inside the range
	 * for fieldType.
	 */
	private void adjustTime(EditText field, int multiplier,
			TimePartType fieldType) {
		int fieldValue = timeDisplayHelper.readPart(field);
		int newValue = fieldValue + multiplier;
		newValue = timeDisplayHelper.clampToRange(newValue, fieldType);
		timeDisplayHelper.setPartValue(field, newValue);
	}

	private void setFieldVisibility(boolean enabled, EditText field,
			int plusButtonId, int minusButtonId) {
		// GONE removes the field and both of its buttons from the layout, not just from view.
		field.setVisibility(getVisibility(enabled));
		findViewById(plusButtonId).setVisibility(getVisibility(enabled));
		findViewById(minusButtonId).setVisibility(getVisibility(enabled));
	}

	@Override
	protected TimeParts getTimeParts() {
		// Read when start is pressed, so the entered values are saved and sent to the service.
		return timeDisplayHelper.readParts();
	}

	@Override
	protected void setTimeParts(TimeParts timeParts) {
		timeDisplayHelper.showParts(timeParts);
	}

	@Override
	protected void updateFieldVisibility(boolean hourEnabled,
			boolean minuteEnabled, boolean secondEnabled) {
		setFieldVisibility(hourEnabled, hourField, R.id.set_timer_hour_plus,
				R.id.set_timer_hour_minus);
		setFieldVisibility(minuteEnabled, minuteField,
				R.id.set_timer_minute_plus, R.id.set_timer_minute_minus);
		setFieldVisibility(secondEnabled, secondField, R.id.set_timer_second_plus,
				R.id.set_timer_second_minus);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// navigation_state defaults to 200 when unset. For 206, 210, 212 or 208 the screen cancels
		// the countdown and finishes.
		if (
				Parameters.getInstance(this).getInt(
						"vn.dallalio.visualsupportforautism.navigation_state", 200) == 206
						|| Parameters.getInstance(this).getInt(
						"vn.dallalio.visualsupportforautism.navigation_state", 200) == 210
						|| Parameters.getInstance(this).getInt(
						"vn.dallalio.visualsupportforautism.navigation_state", 200) == 212

						|| Parameters.getInstance(this).getInt(
						"vn.dallalio.visualsupportforautism.navigation_state", 200) == 208)
					{
				cancelTimer();
			}
	}

	@Override
	protected void onResume() {
		// Repeats the onRestart check after the parent's resume. cancelTimer cancels only if the
		// service is already bound and finishes the screen either way.
		super.onResume();
		if (
						Parameters.getInstance(this).getInt(
								"vn.dallalio.visualsupportforautism.navigation_state", 200) == 206
						|| Parameters.getInstance(this).getInt(
						"vn.dallalio.visualsupportforautism.navigation_state", 200) == 210
						|| Parameters.getInstance(this).getInt(
						"vn.dallalio.visualsupportforautism.navigation_state", 200) == 212

						|| Parameters.getInstance(this).getInt(
						"vn.dallalio.visualsupportforautism.navigation_state", 200) == 208)
				{
					cancelTimer();
				}
	}

	@Override
	protected void setupListeners() {
		// Called from the parent's onResume after the preferences are loaded.
		bindFocusListeners();
		bindIncrementButtons();
		bindModeGroup();
	}

	@Override
	protected void findViews() {
		hourField = findViewById(R.id.set_timer_hour_field);
		minuteField = findViewById(R.id.set_timer_minute_field);
		secondField = findViewById(R.id.set_timer_second_field);
		hourRadio = findViewById(R.id.set_timer_hour_radio);
		minuteRadio = findViewById(R.id.set_timer_minute_radio);
		modeGroup = findViewById(R.id.set_timer_mode_group);
		// The helper must exist before refreshUi calls setTimeParts on resume.
		timeDisplayHelper = new TimeDisplayHelper(hourField, minuteField,
				secondField);
		// In do-not-disturb mode the slider and its label are only dimmed and get no listener, so
		// the stored alarm volume is left as it is.
		if (Parameters.getInstance(this).getBoolean("vn.dallalio.visualsupportforautism.is_do_not_disturb_mode", false)) {
			slider_sl_discrete.setAlpha(0.5f);
			slider_tv_discrete.setAlpha(0.4f);
		} else {
			// The slider starts at default_audio_volume (50 if unset), and that value is copied
			// into timer_alarm_volume as a string.
			slider_sl_discrete.setValue(Float.valueOf(Parameters.getInstance(this).getInt("vn.dallalio.visualsupportforautism.default_audio_volume", 50)), true);
			slider_tv_discrete.setText(String.valueOf(Parameters.getInstance(this).getInt("vn.dallalio.visualsupportforautism.default_audio_volume", 50)));
			Parameters.getInstance(this).putString("vn.dallalio.visualsupportforautism.timer.timer_alarm_volume", String.valueOf(Parameters.getInstance(this).getInt("vn.dallalio.visualsupportforautism.default_audio_volume", 50)));
			// The label shows the slider position as a percentage, replacing the text set just
			// above; for example, a position of 0.5 reads "Volume: 50%".
			slider_tv_discrete.setText(String.format("Volume: %.0f%%", slider_sl_discrete.getPosition() * 100));
			slider_sl_discrete.setOnPositionChangeListener(new TuningSliderView.OnPositionChangeListener() {
				@Override
				public void onPositionChanged(TuningSliderView slider, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
					slider_tv_discrete.setText(String.format("Volume: %.0f%%", newPos * 100));
					// Stores the slider's integer value, not the fractional position shown in the
					// label.
					Parameters.getInstance(SetTimerTextFieldsActivity.this).putString("vn.dallalio.visualsupportforautism.timer.timer_alarm_volume", String.valueOf(newValue));
				}
			});
		}
		// All six increment icons get the same tint color.
		UIHelper.setTintedImage(findViewById(R.id.set_timer_hour_plus),
				getDrawable(R.drawable.ic_plus), R.color.timer_icon_tint);
		UIHelper.setTintedImage(findViewById(R.id.set_timer_minute_plus),
				getDrawable(R.drawable.ic_plus), R.color.timer_icon_tint);
		UIHelper.setTintedImage(findViewById(R.id.set_timer_second_plus),
				getDrawable(R.drawable.ic_plus), R.color.timer_icon_tint);

		UIHelper.setTintedImage(findViewById(R.id.set_timer_hour_minus),
				getDrawable(R.drawable.ic_minus), R.color.timer_icon_tint);
		UIHelper.setTintedImage(findViewById(R.id.set_timer_minute_minus),
				getDrawable(R.drawable.ic_minus), R.color.timer_icon_tint);
		UIHelper.setTintedImage(findViewById(R.id.set_timer_second_minus),
				getDrawable(R.drawable.ic_minus), R.color.timer_icon_tint);
	}

	@Override
	protected int getLayoutResId() {
		// Set as the content view by the parent's onCreate.
		return R.layout.activity_set_timer;
	}
}
