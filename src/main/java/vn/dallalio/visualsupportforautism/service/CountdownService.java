/*
 * All state lives in memory: a ServiceSTM value, an end time on the elapsed-realtime clock, and a
 * delayed alarm runnable on a main-looper Handler. start sets COUNTING_DOWN and posts the alarm,
 * and beep sets BEEPING and starts sound and vibration. stop, cancel and onDestroy all go through
 * silence first.
 */
package vn.dallalio.visualsupportforautism.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.model.Timer;

/**
 * Started and bound service that holds the timer state: it counts a timer down and rings the
 * alarm at zero until a client stops it.
 */
public class CountdownService extends Service {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final SoundTimer soundTimer = new SoundTimer();
	private final Runnable alarm = new Runnable() {
		@Override
		public void run() {
			beep();
		}
	};
	private ServiceSTM state = ServiceSTM.WAITING;
	/**
	 * Measured on elapsedRealtime, which keeps counting during sleep and ignores wall-clock
	 * changes.
	 */
	private long endTime;

	@Override
	public IBinder onBind(Intent intent) {
		return new CountdownServiceBinder(this);
	}

	/**
	 * Every client starts the service on each resume; a running service keeps its state.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Not sticky: a service killed along with its process is not restarted, and the in-memory
		// timer is gone.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		silence();
		super.onDestroy();
	}

	public ServiceSTM getState() {
		return state;
	}

	public boolean isRunning() {
		return state == ServiceSTM.COUNTING_DOWN || state == ServiceSTM.BEEPING;
	}

	/**
	 * Milliseconds left while counting down, 0 otherwise.
	 */
	public long getRemainingTime() {
		if (state != ServiceSTM.COUNTING_DOWN) {
			return 0;
		}
		// Clamped for the short gap before the alarm runs: an endTime of 10000 at clock 10050
		// gives 0, not -50.
		return Math.max(0, endTime - SystemClock.elapsedRealtime());
	}

	public void start(Timer timer) {
		endTime = SystemClock.elapsedRealtime() + timer.getTotalTime();
		state = ServiceSTM.COUNTING_DOWN;
		handler.postDelayed(alarm, timer.getTotalTime());
	}

	public void stop() {
		silence();
		state = ServiceSTM.FINISHED;
	}

	public void cancel() {
		silence();
		state = ServiceSTM.EXIT;
	}

	/**
	 * Leaves EXIT, so the timer opens again in WAITING.
	 */
	public void exit() {
		state = ServiceSTM.WAITING;
		// stopSelf ends the service only once no client is bound. Until then it keeps running in
		// WAITING.
		stopSelf();
	}

	/**
	 * Do-not-disturb silences the alarm; otherwise the sound settings decide on sound and
	 * vibration.
	 */
	private void beep() {
		// Set before the do-not-disturb check, so a muted alarm still counts as ringing.
		state = ServiceSTM.BEEPING;
		Parameters parameters = Parameters.getInstance(this);
		if (parameters.getBoolean("vn.dallalio.visualsupportforautism.is_do_not_disturb_mode", false)) {
			return;
		}
		if (parameters.getBoolean("vn.dallalio.visualsupportforautism.is_allow_sound", true)) {
			soundTimer.playAlarm(this);
		}
		// The pattern waits 0 ms, vibrates 800 ms and pauses 400 ms. Repeat index 0 loops it until
		// silence cancels it.
		if (parameters.getBoolean("vn.dallalio.visualsupportforautism.is_allow_vibrating", true)) {
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[] { 0, 800, 400 }, 0);
		}
	}

	private void silence() {
		handler.removeCallbacks(alarm);
		soundTimer.stopAlarm();
		((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).cancel();
	}
}
