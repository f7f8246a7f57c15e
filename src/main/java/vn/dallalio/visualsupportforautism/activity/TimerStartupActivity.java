/*
 * Entry screen for the timer, bound to the countdown service through the base class with no active
 * states and EXIT as its only closing state, on which it asks the service to exit. onCreate
 * applies the stored locale, lets the layout extend past the window limits, and finishes at once
 * if either storage permission is denied. When brought back to the front, it backs out if the
 * navigation state holds one of the values ShowAlarmActivity writes from its return button. Each
 * resume posts a tick one second ahead.
 */
package vn.dallalio.visualsupportforautism.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.service.ServiceSTM;
import vn.dallalio.visualsupportforautism.util.AppUtil;

public class TimerStartupActivity extends CountdownServiceClient {

	private static final ServiceSTM[] noStates = {};

	private static final ServiceSTM[] exitStates = { ServiceSTM.EXIT };

	private Long delayMillis = 1000L;

	private Handler handler;

	private void scheduleTick() {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {

			}
		};

		// postAtTime expects a time on the uptimeMillis clock, so delayMillis is added to the
		// current uptime. postDelayed computes the same target itself, so the runnable is queued
		// twice for the same moment.
		long uptimeMillis = SystemClock.uptimeMillis();
		handler.postAtTime(runnable, uptimeMillis + delayMillis);
		handler.postDelayed(runnable, delayMillis);
	}

	@Override
	protected ServiceSTM[] getExitStates() {
		return exitStates;
	}

	@Override
	protected ServiceSTM[] getActiveStates() {
		return noStates;
	}

	@Override
	protected void onExitState() {
		getCountdownService().exit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Parameters parameters = Parameters.getInstance(this);
		AppUtil.setLocale(this, parameters.getString("vn.dallalio.visualsupportforautism.language", "it"));
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.timer_startup);
		handler = new Handler();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		boolean isStorageNotAllowed = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED;
		// The flags are OR-ed, so a denial of either read or write permission is enough to close
		// the screen.
		isStorageNotAllowed |= ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED;
		// without external storage read or write permission, close this
		// activity and go back to the previous one
		if (isStorageNotAllowed) {
			finish();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 200 is the default when no state is stored, and it matches none of the four values, so a
		// fresh start stays on this screen.
		if (Parameters.getInstance(this).getInt("vn.dallalio.visualsupportforautism.navigation_state", 200) == 206
				|| Parameters.getInstance(this).getInt("vn.dallalio.visualsupportforautism.navigation_state", 200) == 210
				|| Parameters.getInstance(this).getInt("vn.dallalio.visualsupportforautism.navigation_state", 200) == 212
				|| Parameters.getInstance(this).getInt("vn.dallalio.visualsupportforautism.navigation_state", 200) == 208) {
			onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		scheduleTick();
	}
}
