/*
 * onActiveState starts a loop on the main-thread Handler that reads the bound service's state and
 * remaining time and redraws the text and the disc every 250 ms. When the state is neither
 * COUNTING_DOWN nor PAUSED, the loop stops and passes the state to handleState. onBeforeUnbind
 * drops the pending tick so that none runs after unbinding.
 */
package vn.dallalio.visualsupportforautism.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.service.ServiceSTM;
import vn.dallalio.visualsupportforautism.util.TimeParts;

/**
 * Shows the time left as text and as a disc that empties, over an hour (piechart_mode 1) or a
 * minute (-1), until the alarm rings or the user stops the timer.
 */
public class CountdownActivity extends CountdownServiceClient {

	private static final ServiceSTM[] activeStates = { ServiceSTM.COUNTING_DOWN, ServiceSTM.PAUSED };
	private static final ServiceSTM[] exitStates = { ServiceSTM.WAITING, ServiceSTM.FINISHED,
			ServiceSTM.FINISHED_AUTOMATICALLY, ServiceSTM.EXIT };

	private final Handler handler = new Handler();
	private final NumberFormat numberFormat = TimeParts.createNumberFormat();
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			ServiceSTM state = getCountdownService().getState();
			if (state == ServiceSTM.COUNTING_DOWN || state == ServiceSTM.PAUSED) {
				showTimeLeft(getCountdownService().getRemainingTime());
				handler.postDelayed(this, 250);
			} else {
				handleState(state);
			}
		}
	};
	private TextView timeView;
	private ProgressBar disc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_countdown);
		timeView = findViewById(R.id.countdown_time);
		disc = findViewById(R.id.countdown_disc);
		// A value of -1 gives a 60-step disc for a minute. Any other value, including the default
		// 1, gives 3600 steps for an hour.
		disc.setMax(Parameters.getInstance(this).getInt("vn.dallalio.visualsupportforautism.androidtimer.piechart_mode", 1) == -1 ? 60 : 3600);
		findViewById(R.id.countdown_stop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap before the service is bound does nothing, and the screen stays open.
				if (isServiceBound()) {
					getCountdownService().stop();
					finish();
				}
			}
		});
	}

	/**
	 * Whole seconds, rounded up, so the time reads 00:00:00 only at the alarm.
	 */
	private void showTimeLeft(long remainingMillis) {
		TimeParts parts = TimeParts.fromMillis(remainingMillis + 999);
		timeView.setText(numberFormat.format(parts.getHours()) + ":" + numberFormat.format(parts.getMinutes())
				+ ":" + numberFormat.format(parts.getSeconds()));
		// This is a ceiling division: 1 ms left gives 1, 1000 gives 1, 1001 gives 2 and 0 gives 0.
		// Math.min keeps a longer timer at a full disc until it drops under the max.
		disc.setProgress((int) Math.min((remainingMillis + 999) / 1000, disc.getMax()));
	}

	@Override
	protected void onActiveState(ServiceSTM state) {
		// Removing the pending tick first keeps repeated calls from running two loops at once.
		handler.removeCallbacks(tick);
		tick.run();
	}

	@Override
	protected void onBeforeUnbind() {
		handler.removeCallbacks(tick);
	}

	@Override
	protected ServiceSTM[] getActiveStates() {
		return activeStates;
	}

	@Override
	protected ServiceSTM[] getExitStates() {
		return exitStates;
	}
}
