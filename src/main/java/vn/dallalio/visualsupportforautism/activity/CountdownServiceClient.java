/*
 * Base activity that holds a binding to CountdownService while it is in the foreground, binding in
 * onResume and unbinding in onPause. When the service connects, handleState routes its state:
 * states the subclass lists as active call a hook, exit states finish the activity, and any other
 * state opens the activity Navigation maps to it. It also owns preference access and the key set
 * used by subclasses, both created in onCreate.
 */
package vn.dallalio.visualsupportforautism.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

import timber.log.Timber;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.service.CountdownService;
import vn.dallalio.visualsupportforautism.service.CountdownServiceBinder;
import vn.dallalio.visualsupportforautism.service.ServiceSTM;
import vn.dallalio.visualsupportforautism.util.AppUtil;
import vn.dallalio.visualsupportforautism.util.PreferencesKeysValues;

abstract class CountdownServiceClient extends AppCompatActivity {
	
	private Intent serviceIntent;
	/**
	 * Non-null only between onServiceConnected and an unbind or disconnect; isServiceBound reads
	 * this field.
	 */
	private CountdownService countdownService;
	private ServiceConnection serviceConnection;
	private Navigation navigation;
	private PreferencesKeysValues preferencesKeysValues;

	private void createServiceConnection() {
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// The binder is cast to CountdownServiceBinder, so the service must return that
				// type from onBind.
				onServiceBound((CountdownServiceBinder) binder);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				onServiceUnbound();
			}
		};
	}

	private void navigateTo(ServiceSTM serviceState) {
		Class<?> nextActivityClass = navigation
				.activityForState(this, serviceState);
		startActivity(new Intent(this, nextActivityClass));
	}

	private void onServiceBound(CountdownServiceBinder serviceBinder) {
		countdownService = serviceBinder.getService();
		handleState(getCountdownService().getState());
	}

	private void onServiceUnbound() {
		// Both fields are cleared so the next resume builds a fresh connection.
		countdownService = null;
		serviceConnection = null;
		onServiceDisconnectedHook();
	}

	private void bindCountdownService() {
		if (!isServiceBound()) {
			// The service is started before binding with flags 0 (no auto-create), so the bind
			// attaches to an already running service, which keeps running after unbind.
			startCountdownService();
			createServiceConnection();
			super.bindService(serviceIntent, serviceConnection, 0);
		} else {
			// Already bound: dispatches the current state again instead of binding twice.
			handleState(getCountdownService().getState());
		}
	}

	private void startCountdownService() {
		super.startService(serviceIntent);
	}

	protected final void editPreferences(PreferenceEditAction editAction) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editAction.edit(editor);
		// commit writes synchronously and blocks until the write is done.
		editor.commit();
	}

	protected CountdownService getCountdownService() {
		if (!isServiceBound()) {
			throw new IllegalStateException(
					"CountdownService is not bound to activity");
		}
		return countdownService;
	}

	protected final SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	protected Navigation getNavigation() {
		return navigation;
	}

	protected PreferencesKeysValues getPreferencesKeysValues() {
		return preferencesKeysValues;
	}

	protected final boolean isServiceBound() {
		return countdownService != null;
	}

	protected final void navigateToCurrentState() {
		navigateTo(getCountdownService().getState());
	}

	protected final void handleState(ServiceSTM state) {
		ServiceSTM[] activeStates = getActiveStates();
		ServiceSTM[] exitStates = getExitStates();
		// Arrays.binarySearch returns a negative index when the state is absent; active states are
		// checked before exit states.
		int activeIndex = Arrays.binarySearch(activeStates, state);
		int exitIndex = Arrays.binarySearch(exitStates, state);
		if (activeIndex >= 0) {
			onActiveState(state);
		} else if (exitIndex >= 0) {
			onExitState();
			finish();
		} else {
			navigateTo(state);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// apply the saved app language
		AppUtil.setLocale(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", "it"));

		super.onCreate(savedInstanceState);
		// Created here so that onResume can bind. Navigation needs the key set, so the keys are
		// built first.
		serviceIntent = new Intent(this, CountdownService.class);
		preferencesKeysValues = new PreferencesKeysValues(this);
		navigation = new Navigation(this, preferencesKeysValues);

	}

	@Override
	protected void onPause() {
		unbindCountdownService();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bindCountdownService();
	}

	protected void unbindCountdownService() {
		if (isServiceBound()) {
			// The hook runs while the service is still reachable.
			onBeforeUnbind();
			super.unbindService(serviceConnection);
			// unbindService does not trigger onServiceDisconnected, so the fields are cleared here
			// by hand.
			countdownService = null;
			serviceConnection = null;
		}else{
			Timber.d("service not bound in unbindCountdownService()");
		}
	}

	protected void onServiceDisconnectedHook() {
	}

	protected void onActiveState(ServiceSTM state) {
	}

	protected void onExitState() {
	}

	protected void onBeforeUnbind() {
	}

	protected abstract ServiceSTM[] getActiveStates();

	protected abstract ServiceSTM[] getExitStates();

	/**
	 * Callback that writes into an editor; editPreferences commits after it returns.
	 */
	protected static interface PreferenceEditAction {
		void edit(SharedPreferences.Editor editor);
	}
}
