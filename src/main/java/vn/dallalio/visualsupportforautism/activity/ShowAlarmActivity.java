/*
 * Displays the alarm screen for the countdown service. It loads the stored timer photo from
 * external storage, crops it into a circle, and animates it alongside two icons. The base class
 * decides when this screen is shown or closed from the service states returned here, and BEEPING
 * is the only state that shows it. The return button reads the stored navigation state, rewrites
 * it in several cases to a value the previous screen reacts to, stops the countdown service and
 * finishes. The back key also stops the service before the default back handling.
 */
package vn.dallalio.visualsupportforautism.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.animation.AnimationCompl;
import vn.dallalio.visualsupportforautism.animation.IAnimationContract;
import vn.dallalio.visualsupportforautism.service.ServiceSTM;
import vn.dallalio.visualsupportforautism.transform.CircleTransform;
import vn.dallalio.visualsupportforautism.util.AppUtil;
import vn.dallalio.visualsupportforautism.util.FileUtil;
import vn.dallalio.visualsupportforautism.visual_planning.weekly_planning.ActivityWeeklyPlanning;
import vn.dallalio.visualsupportforautism.widget.FancyButton;

/**
 * ShowAlarmActivity class that shows the alarm.
 * <p>
 * Shows the timer photo, animates it together with two icons and offers a
 * button that leaves the alarm depending on the saved navigation state.
 * </p>
 */
public class ShowAlarmActivity extends CountdownServiceClient {

	/**
	 * Service states in which the alarm is shown.
	 */
	private static final ServiceSTM[] alarmStates = { ServiceSTM.BEEPING };

	/**
	 * Service states that close this activity.
	 */
	private static final ServiceSTM[] idleStates = { ServiceSTM.WAITING,
			ServiceSTM.COUNTING_DOWN, ServiceSTM.PAUSED, ServiceSTM.FINISHED,
			ServiceSTM.FINISHED_AUTOMATICALLY, ServiceSTM.EXIT };

	/**
	 * The ImageView hold photo.
	 */
	ImageView photoView ;

	/**
	 * The animated icon views.
	 */
	ImageView firstIconView, secondIconView;

	/**
	 * Stops the countdown and closes this activity.
	 */
	private void exitActivity() {
		stopCountdown();
		finish();
	}

	/**
	 * Stops the countdown service.
	 */
	private void stopCountdown() {
		getCountdownService().stop();
	}

	public void startAnimations() {
		IAnimationContract animation = new AnimationCompl();
		photoView = findViewById(R.id.photo);

		// NO_CACHE skips the memory cache lookup and NO_STORE keeps the result out of it, so the
		// photo file is decoded from disk each time. The image is resized to 400x400,
		// center-cropped, then passed through CircleTransform.
		Picasso.get()
				.load(new File(FileUtil.getRootPath() + File.separator + "App4Autism_Studio" + File.separator + "Timer" + File.separator + "Timer_Photo" + File.separator + ".output_image" + ".jpg"))
				.resize(400, 400).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).transform(new CircleTransform()).into(photoView);

		animation.pulse(photoView, 4000, 4000);
		firstIconView = findViewById(R.id.icon_1);
		float displacement = 1300;
		int firstStartAngle = 19000;
		animation.animate(firstIconView, 2000, firstStartAngle, displacement,
				0f);
		secondIconView = findViewById(R.id.icon_2);
		// The displacement local is reused: the first icon received 1300, and the second now
		// receives 1000, each with its own start value.
		displacement = 1000;
		int secondStartAngle = 16000;
		animation.animate(secondIconView, 3000, secondStartAngle, displacement,
				0f);
	}

	@Override
	protected ServiceSTM[] getExitStates() {
		return idleStates;
	}

	@Override
	protected ServiceSTM[] getActiveStates() {
		return alarmStates;
	}


	@Override
	public void onBackPressed() {
		stopCountdown();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Init language
		Parameters parameters = Parameters.getInstance(this);
		// The locale is applied before super.onCreate and the layout inflation so the inflated
		// text uses the stored language; "it" is used when no language is stored.
		AppUtil.setLocale(this, parameters.getString("vn.dallalio.visualsupportforautism.language", "it"));


		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.show_alarm);

		FancyButton returnButton = findViewById(R.id.buttonReturn);
		// the return button leaves the alarm according to the saved navigation state
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 203 is the default when no state is stored, which lands in the case that only
				// exits.
				int state = Parameters.getInstance(view.getContext()).getInt("vn.dallalio.visualsupportforautism.navigation_state", 203);
				switch (state) {
					case 201:
						// open the weekly planning activity
						Intent intent = new Intent(ShowAlarmActivity.this, ActivityWeeklyPlanning.class);
						startActivity(intent);
						exitActivity();
						break;
					case 205:
						// Each of 205, 207, 209 and 211 is advanced to the next value (206, 208,
						// 210, 212) before leaving. TimerStartupActivity checks for exactly these
						// four values in onRestart and then backs out as well.
						Parameters.getInstance(view.getContext()).putInt("vn.dallalio.visualsupportforautism.navigation_state", 206);
						exitActivity();
						// After exitActivity has already called finish(), onBackPressed runs
						// stopCountdown a second time and then the default back handling.
						onBackPressed();
						break;
					case 209:
						Parameters.getInstance(view.getContext()).putInt("vn.dallalio.visualsupportforautism.navigation_state", 210);
						exitActivity();
						onBackPressed();
						break;
					case 211:
						Parameters.getInstance(view.getContext()).putInt("vn.dallalio.visualsupportforautism.navigation_state", 212);
						exitActivity();
						onBackPressed();
						break;

					case 203:
						exitActivity();
						break;
					case 207:
						Parameters.getInstance(view.getContext()).putInt("vn.dallalio.visualsupportforautism.navigation_state", 208);
						exitActivity();
						onBackPressed();
						break;

					default:
						exitActivity();
						break;
				}
			}
		});

		startAnimations();
	}


}
