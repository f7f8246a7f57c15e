/*
 * Base screen for entering a countdown length and then starting or cancelling it through the bound
 * countdown service. On resume it restores the saved timer and the hour, minute and second flags
 * from shared preferences. It finishes itself if the navigation maps those preferences to another
 * activity; otherwise it clears the units that are hidden and shows the time through the subclass.
 * Start copies the entered parts into the timer and saves it with the flags, then hands the timer
 * to the service and opens the activity for the service's new state. Subclasses supply the layout,
 * the field views and the conversion between those views and TimeParts.
 */
package vn.dallalio.visualsupportforautism.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import timber.log.Timber;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import cn.pedant.SweetAlert.OptAnimationLoader;
import vn.dallalio.visualsupportforautism.model.Timer;
import vn.dallalio.visualsupportforautism.service.ServiceSTM;
import vn.dallalio.visualsupportforautism.util.AppUtil;
import vn.dallalio.visualsupportforautism.util.TimeParts;
import vn.dallalio.visualsupportforautism.util.UIHelper;

abstract class AbstractSetTimerActivity extends CountdownServiceClient {
	/**
	 * States in which this screen stays open. handleState looks a state up here with
	 * Arrays.binarySearch, so the array must stay sorted in the enum's declaration order.
	 */
	private static final ServiceSTM[] activeStates = new ServiceSTM[] {
			ServiceSTM.WAITING, ServiceSTM.FINISHED, ServiceSTM.FINISHED_AUTOMATICALLY };
	/**
	 * Reaching EXIT makes handleState call onExitState and then finish this screen.
	 */
	private static final ServiceSTM[] exitStates = new ServiceSTM[] { ServiceSTM.EXIT };
	/**
	 * An unnamed timer of default length, used only until onResume replaces it with the saved one
	 * through readTimer.
	 */
	private Timer timer = new Timer(null, TimeParts.DEFAULT);
	private ImageView startButton;
	private ImageView cancelButton;
	/**
	 * Which time units can be edited; read from preferences on resume and written back with the
	 * timer on start.
	 */
	private boolean hourEnabled;
	private boolean minuteEnabled;
	private boolean secondEnabled;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from the preferences screen re-reads the unit flags and redraws, because the
		// user may have changed which units show.
		if (requestCode == RequestCode.PREFERENCES.code) {
			refreshFromPreferences();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void refreshFromPreferences() {
		readFlags(getPreferences(), hourEnabled, minuteEnabled, secondEnabled);
		refreshUi();
	}

	private void loadFlags(SharedPreferences preferences) {
		readFlags(preferences, false, true, true);
	}

	private void readFlags(SharedPreferences preferences, boolean hourDefault,
			boolean minuteDefault, boolean secondDefault) {
		// Each flag falls back to the default from getPreferencesKeysValues() when its key is
		// missing.
		hourEnabled = preferences.getBoolean(
				getPreferencesKeysValues().showHoursKey, getPreferencesKeysValues().showHoursDefault);
		minuteEnabled = preferences.getBoolean(getPreferencesKeysValues().showMinutesKey,
				getPreferencesKeysValues().showMinutesDefault);
		secondEnabled = preferences.getBoolean(getPreferencesKeysValues().showSecondsKey,
				getPreferencesKeysValues().showSecondsDefault);
	}

	private void readTimer(SharedPreferences preferences) {
		// Missing keys give id -1, a null name and the TimeParts.DEFAULT length in milliseconds,
		// so a first run still yields a usable timer.
		long timerId = preferences.getLong(getPreferencesKeysValues().timerIdKey, -1);
		String name = preferences.getString(getPreferencesKeysValues().timerNameKey, null);
		long totalTime = preferences.getLong(getPreferencesKeysValues().totalTimeKey,
				TimeParts.DEFAULT.toMillis());
		timer = new Timer(timerId, name, totalTime);
	}

	private SharedPreferences loadPreferences() {
		// The timer and flags are loaded before the hook so that subclasses see them set; the same
		// preferences object is returned for checkNavigation.
		SharedPreferences preferences = getPreferences();
		readTimer(preferences);
		loadFlags(preferences);
		onLoadPreferences(preferences);
		return preferences;
	}

	private void startTimer() {
		// Does nothing while the service is still connecting. A running countdown is stopped first
		// so that the new one replaces it.
		if (isServiceBound()) {
			if (getCountdownService().isRunning()) {
				getCountdownService().stop();
			}
			startCountdown();
			// Starting changes the service state, so the activity mapped to that new state is
			// opened.
			navigateToCurrentState();
		}
	}

	private void refreshUi() {
		// Hidden units are zeroed before the fields are shown, so the display never carries a
		// value the user cannot see or edit.
		clearDisabledParts();
		updateVisibility();
		updateFieldVisibility(hourEnabled, minuteEnabled, secondEnabled);
		showTimer(timer);
	}

	/**
	 * Fails fast on a null timer or null parts instead of passing them to the subclass.
	 */
	protected final void showTimer(Timer timer) {
		if (timer == null) {
			throw new IllegalArgumentException("timer must not be null");
		}
		if (timer.getTimeParts() == null) {
			throw new IllegalArgumentException(
					"timer.getTimeParts() must not be null");
		}
		setTimeParts(timer.getTimeParts());
	}

	private void saveState() {
		// Copies the current field values into the timer first; without this step the saved total
		// would be the one loaded on resume.
		applyTimeParts();
		saveTimer(timer, hourEnabled, minuteEnabled, secondEnabled);
	}

	private void saveTimer(final Timer timer, final boolean hour,
			final boolean minute, final boolean second) {
		// editPreferences commits synchronously, so these values are stored before the service is
		// given the timer.
		editPreferences(new PreferenceEditAction() {
			@Override
			public void edit(SharedPreferences.Editor editor) {
				editor.putLong(getPreferencesKeysValues().timerIdKey,
						timer.getTimerId());
				editor.putLong(getPreferencesKeysValues().totalTimeKey,
						timer.getTotalTime());
				editor.putString(getPreferencesKeysValues().timerNameKey,
						timer.getName());
				editor.putBoolean(getPreferencesKeysValues().showHoursKey, hour);
				editor.putBoolean(getPreferencesKeysValues().showMinutesKey,
						minute);
				editor.putBoolean(getPreferencesKeysValues().showSecondsKey,
						second);
			}
		});
	}

	private final boolean isOtherActivity(
			Class<? extends CountdownServiceClient> cls) {
		// Compares exact runtime classes, so a subclass counts as a different activity from its
		// parent.
		return !getClass().equals(cls);
	}

	private void updateVisibility() {
		findViewById(R.id.set_timer_hours_label).setVisibility(
				getVisibility(hourEnabled));
		findViewById(R.id.set_timer_minutes_label).setVisibility(
				getVisibility(minuteEnabled));
		findViewById(R.id.set_timer_seconds_label).setVisibility(
				getVisibility(secondEnabled));
	}

    protected int getVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

	private void startCountdown() {
		saveState();
		getCountdownService().start(timer);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate so that inflated resources use the saved
        // language, which defaults to "it".
        AppUtil.setLocale(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", "it"));

        super.onCreate(savedInstanceState);

        super.setContentView(getLayoutResId());
        ButterKnife.bind(this);
        // Resets the pie chart mode to 1 each time the screen is created; the mode radio group can
        // later set it to -1.
        Parameters.getInstance(getApplicationContext()).putInt("vn.dallalio.visualsupportforautism.androidtimer.piechart_mode", 1);
        // setupViews must run first because bindButtons uses the buttons it looks up.
        setupViews();
        bindButtons();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		try {
			// Any exception here is logged and swallowed so that super.onResume, which binds the
			// service, still runs.
			checkNavigation(loadPreferences());
			setupListeners();
			refreshUi();
		} catch (Exception e) {
			Timber.e(e);
		}
		super.onResume();
	}

	private void checkNavigation(SharedPreferences preferences) {
		// Finishes when the saved preferences map to a different activity class than this one.
		if (isOtherActivity(getNavigation()
				.activityForPreferences(preferences))) {
			finish();
		}
	}

	private void applyTimeParts() {
		timer.setTimeParts(getTimeParts());
	}

	// removes the parts of the time that cannot be edited on this screen
	private void clearDisabledParts() {
		// Days are always dropped because this screen has no day field. For example, 1 d 2 h 5 min
		// with hours disabled ends as 5 min.
		if (timer.getTimeParts().getDays() != 0) {
			timer.setTimeParts(timer.getTimeParts()
					.withoutDays());
		}
		if (!hourEnabled && timer.getTimeParts().getHours() != 0) {
			timer.setTimeParts(timer.getTimeParts()
					.withoutHours());
		}
		if (!minuteEnabled && timer.getTimeParts().getMinutes() != 0) {
			timer.setTimeParts(timer.getTimeParts()
					.withoutMinutes());
		}
		if (!secondEnabled && timer.getTimeParts().getSeconds() != 0) {
			timer.setTimeParts(timer.getTimeParts()
					.withoutSeconds());
		}
	}

	public void cancelTimer() {
		if (isServiceBound()) {
			// The countdown is cancelled only when the service is bound; the screen finishes in
			// either case.
			getCountdownService().cancel();
		}
		super.finish();
	}

    /**
     * Hook called after the timer and flags are loaded, with the same preferences object.
     */
    protected void onLoadPreferences(SharedPreferences preferences) {
    }

	/**
	 * Reads the entered units from the subclass's views; used by saveState when start is pressed.
	 */
	protected abstract TimeParts getTimeParts();

	protected abstract void setTimeParts(TimeParts timeParts);

	protected abstract void updateFieldVisibility(boolean hourEnabled,
			boolean minuteEnabled, boolean secondEnabled);

	/**
	 * Called on every resume, so implementations must cope with registering their listeners again.
	 */
	protected abstract void setupListeners();

	/**
	 * Called from setupViews during onCreate, after the content view is set and ButterKnife has
	 * bound fields.
	 */
	protected abstract void findViews();

	protected abstract int getLayoutResId();

	private void bindCancelButton() {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cancelTimer();
			}
		});
	}

	private void bindStartButton() {
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startTimer();
			}
		});
	}

	private void bindButtons() {
		bindStartButton();
		bindCancelButton();
	}
	private void setupViews() {
		startButton = findViewById(R.id.set_timer_start);
		cancelButton = findViewById(R.id.set_timer_cancel);
		// The start button runs the highlight animation from creation on.
		startButton.startAnimation(OptAnimationLoader.loadAnimation(this,
				R.anim.highlight));
		UIHelper.setTintedImage(findViewById(R.id.set_timer_start),
				getDrawable(R.drawable.ic_start), R.color.timer_icon_tint);
		UIHelper.setTintedImage(findViewById(R.id.set_timer_cancel),
				getDrawable(R.drawable.ic_stop), R.color.timer_icon_tint);
		findViews();
	}

	@Override
	protected ServiceSTM[] getExitStates() {
		return exitStates;
	}

	@Override
	protected ServiceSTM[] getActiveStates() {
		return activeStates;
	}
}
