/*
 * Lets the user build a sequence of picture tasks, each stored as vs_<n>.jpg in the app image
 * directory, then save that directory as a named zip, load a zip back, or open the execution
 * screen. Picked files come back through onActivityResult under request codes 9999 (append an
 * image), 9998 (replace the image at a position read from Parameters) and 9997 (zip to load).
 * currentPosition names the file for the next appended image and is kept equal to the adapter's
 * item count through local broadcasts that this activity both sends and receives. Unzipping runs
 * on a background thread, and UploadListActHandler handles it on the main thread: message 4
 * updates a progress dialog and message 5 rebuilds the list from the files on disk.
 */
package vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.util.AppUtil;
import vn.dallalio.visualsupportforautism.util.BitmapUtil;
import vn.dallalio.visualsupportforautism.util.FileUtil;
import vn.dallalio.visualsupportforautism.util.ZipUtil;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.adapter.AdapterWithoutNum;
import vn.dallalio.visualsupportforautism.visual_planning.model.Task;
import vn.dallalio.visualsupportforautism.widget.FancyButton;

public class ActivityPreparation extends AppCompatActivity {

	@BindView(R.id.preparation_list)
	RecyclerView preparation_list;

	@BindView(R.id.preparation_add)
	FancyButton preparation_add;

	@BindView(R.id.btn_save_activity)
	FancyButton btn_save_activity;

	@BindView(R.id.btn_load_activity)
	FancyButton btn_load_activity;

	@BindView(R.id.start_visual_planning)
	ImageView start_visual_planning;

	@BindView(R.id.start_container)
	LinearLayout start_container;

	AdapterWithoutNum taskAdapter;
	/**
	 * Created by the first progress message, then set back to null when message 5 closes it.
	 */
	ProgressDialog uploadProgress;
	/**
	 * Set in onActivityResult just before the unzip thread starts, and read by unzipTask when it
	 * runs.
	 */
	Uri loadedZipUri;
	BroadcastReceiver positionReceiver;
	Runnable unzipTask;
	Handler uploadHandler;
	private int currentPosition; //Position of current requesting choice image

	/**
	 * Called after case 9998 has written vs_<position>.jpg. Builds a task pointing at that file
	 * and puts it in place of the adapter item at the same position. For position 2 the title is
	 * "2st task".
	 */
	private void addTaskForImage(int position) {
		Task item = new Task(Integer.toString(position), position + "st task", position, Uri.parse(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir") + File.separator + "vs_" + position + ".jpg"), false, false);
		taskAdapter.replaceTask(item, position);
	}

	/**
	 * LocalBroadcastManager.sendBroadcast delivers later on the main looper, so the receiver in
	 * onCreate copies the adapter count into currentPosition only after the caller returns.
	 */
	private void broadcastCurrentPosition() {
		Intent broadcastIntent = new Intent("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.update_current_position");
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
	}

	/**
	 * Worked example with 3 tasks listed: currentPosition becomes 3, the task gets id "2", title
	 * "3st task", position 3 and file vs_3.jpg. currentPosition then becomes 4, and the add button
	 * stays visible.
	 */
	private void addCapturedTask() {

		currentPosition = taskAdapter.getItemCount();
		if (currentPosition >= 0) start_container.setVisibility(View.VISIBLE);

		Task item = new Task(Integer.toString(currentPosition - 1), currentPosition + "st task", currentPosition, Uri.parse(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir") + File.separator + "vs_" + currentPosition + ".jpg"), false, false);
		taskAdapter.addTask(item);

		// With 9 tasks before the add, the increment gives 10 > 9, so the add button hides once
		// the list holds ten items.
		if(++currentPosition > 9) preparation_add.setVisibility(View.GONE);

		// Moves currentPosition back to the adapter count after the increment above.
		broadcastCurrentPosition();
	}

	public void initUploadHandler() {
		uploadHandler = createUploadHandler();
	}

	/**
	 * The handler holds only a weak reference, so a message that arrives after the activity has
	 * been collected is dropped.
	 */
	public Handler createUploadHandler() {
		return new UploadListActHandler(this);
	}

	public void setupClickListeners() {

		preparation_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Re-syncs currentPosition before the picker opens, because case 9999 names the
				// saved file after it.
				broadcastCurrentPosition();

				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);

				taskAdapter.getItemCount();

				// If the chooser cannot start, the error is only logged and nothing else changes.
				try {
					startActivityForResult(Intent.createChooser(intent, "Select Picture"), 9999);
				} catch (Exception ex) {
					timber.log.Timber.e(ex);
				}
			}
		});

		// Asks for a name, then zips the whole image directory into the zip directory as
		// <name>.zip.
		btn_save_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Dialog dialog;
				LayoutInflater inflater = getLayoutInflater();
				View dialogView = inflater.inflate(R.layout.dialog_visual_selection, null);
				EditText nameInput = dialogView.findViewById(R.id.zip_name);
				AlertDialog.Builder builder = new AlertDialog.Builder(ActivityPreparation.this);
				builder.setTitle(R.string.save);
				builder.setMessage(R.string.label_enter_visual_selection_name);
				builder.setView(dialogView);
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						String nameInputString = nameInput.getText().toString();
						// A blank or whitespace-only name becomes null and triggers the exception
						// below, so the failure dialog appears instead of a save. The file name
						// itself uses the untrimmed text, so " plan" gives " plan.zip".
						String zipName = nameInputString.trim().isEmpty() ? null : nameInputString;

						try {
							if (zipName == null)
								throw new IllegalArgumentException("Zip name must not be null");
							ZipUtil.zipDirectory(Parameters.getInstance(ActivityPreparation.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"), Parameters.getInstance(ActivityPreparation.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_zip_dir") + File.separator + nameInput.getText().toString() + ".zip");
							Toast.makeText(ActivityPreparation.this, nameInput.getText().toString() + ".zip" + " has been saved into SD card", Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							new AlertDialog.Builder(ActivityPreparation.this).setTitle(R.string.fail).setMessage(R.string.new_student_failed_msg).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
						}
					}
				});
				// show() returns the dialog, which the focus listener needs in order to reach its
				// window.
				dialog = builder.show();
				nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean hasfocus) {
						if (hasfocus) {
							// Forces the soft keyboard open only on devices without a hardware
							// keyboard.
							if (getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS) {
								if (dialog.getWindow() != null) {
									dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
								}
							}
						}
					}
				});

			}
		});

		btn_load_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				// Any MIME type may be picked. The result arrives as request code 9997.
				intent.setType("*/*");
				startActivityForResult(intent, 9997);
			}
		});

		start_visual_planning.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ActivityPreparation.this, ActivityExecution.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityPreparation.this.startActivity(intent);
			}
		});
	}

	/**
	 * Starts with an empty adapter. The broadcast sets currentPosition to 0 once it is delivered.
	 */
	public void setupTaskList() {
		taskAdapter = new AdapterWithoutNum(this, new ArrayList<>());
		broadcastCurrentPosition();
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		preparation_list.setLayoutManager(layoutManager);
		preparation_list.setAdapter(taskAdapter);
	}

	public ArrayList<Task> loadTasksFromImageDir() {
		ArrayList<Task> loadedTasks = new ArrayList<Task>();

		File dir = new File(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));

		// Tasks follow the file numbers, vs_0.jpg first.
		for (String path : FileUtil.getFilePaths(dir.getPath())) {
			String fileName = path.substring(path.lastIndexOf(File.separator) + 1);
			timber.log.Timber.d(fileName);
			// The id is all digits in the file name joined together, e.g. vs_3.jpg gives 3. A name
			// with no digits is no task of the plan and is skipped.
			if (fileName.replaceAll("[\\D]", "").isEmpty()) continue;
			int id = Integer.parseInt(fileName.replaceAll("[\\D]", ""));
			// The parsed number serves as id, title and position, and the URI is the file path as
			// returned.
			loadedTasks.add(new Task(Integer.toString(id), Integer.toString(id), id, Uri.parse(path), false, false));
		}

		return loadedTasks;
	}

	// Receives picked images and the picked zip file
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int gallerySelectedPosition;
		switch (requestCode) {
			case 9999: // image for a new task
				if (resultCode == Activity.RESULT_OK) {
					try {
						final Uri imageUri = data.getData();
						final InputStream imageStream = getApplicationContext().getContentResolver().openInputStream(imageUri);
						// decodeStream returns null when the data is not a decodable image. That
						// case shows a toast and returns without adding a task.
						final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
						imageStream.close();

						if (selectedImage != null) {
							// currentPosition was synced to the item count when the add button was
							// pressed, so with 3 tasks the image is saved as vs_3.jpg, matching
							// the file addCapturedTask links to.
							String appImageFilePath = Parameters.getInstance(getApplicationContext()).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir") + File.separator + "vs_" + currentPosition + ".jpg";
							timber.log.Timber.d(appImageFilePath);
							BitmapUtil.saveBitmap(selectedImage, 80, appImageFilePath);
						}
						else {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_empty_file), Toast.LENGTH_SHORT).show();
							return;
						}

						addCapturedTask();

					} catch (Exception e) {
						timber.log.Timber.e(e);
					}
				}
				break;
			case 9998: // new image for an existing task
				if (resultCode == Activity.RESULT_OK) {
					try {
						final Uri imageUri = data.getData();
						final InputStream imageStream = getApplicationContext().getContentResolver().openInputStream(imageUri);
						final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
						imageStream.close();

						if (selectedImage != null) {
							// The position to replace comes from the shared Parameters store, or 0
							// if it was never set.
							gallerySelectedPosition = Parameters.getInstance(this)
									.getInt("vn.dallalio.visualsupportforautism.visual_planning.edit_activity_tmp_position", 0);
							BitmapUtil.saveBitmap(selectedImage, 80, Parameters.getInstance(getApplicationContext()).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir") + File.separator + "vs_" + gallerySelectedPosition + ".jpg");
						}
						else {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_empty_file), Toast.LENGTH_SHORT).show();
							return;
						}

						addTaskForImage(gallerySelectedPosition);

					} catch (Exception e) {
						timber.log.Timber.e(e);
					}
				}
				break;
			case 9997: // zip file to load
				if (resultCode == Activity.RESULT_OK) {
					FileUtil.createDirectory(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
					// A loaded plan replaces the one on screen.
					FileUtil.deleteDirectory(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
					loadedZipUri = data.getData();
					// Unzipping runs off the main thread. Progress and completion come back
					// through uploadHandler.
					Thread thread = new Thread(unzipTask);
					thread.start();
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The locale is set before super.onCreate and setContentView so the layout and strings
		// load in the stored language, or "it" if none is stored.
		AppUtil.setLocale(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", "it"));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preparation);
		// Fills every @BindView field. All of the later setup uses these views.
		ButterKnife.bind(this);

		FileUtil.createDirectory(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
		// The list starts empty: no picture of an earlier plan may stay to be run.
		FileUtil.deleteDirectory(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));

		setupTaskList();
		setupClickListeners();
		// Creates uploadHandler here, in onCreate, so it exists before any unzip thread can start
		// and uses the main thread's looper.
		initUploadHandler();

		// Reads loadedZipUri when the thread runs, not when the runnable is built.
		this.unzipTask = new Runnable() {
			@Override
			public void run() {
				try {
					ZipUtil.unzip(ActivityPreparation.this,
							uploadHandler,
							FileUtil.getPathFromUri(ActivityPreparation.this, loadedZipUri),
							Parameters.getInstance(ActivityPreparation.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
					// Sent when unzip returns, and also after an IOException, so that a shown
					// progress dialog closes and the list shows the files there are.
					uploadHandler.sendEmptyMessage(5);
				} catch (IOException e) {
					e.printStackTrace();
					uploadHandler.sendEmptyMessage(5);
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.update_current_position");
		filter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.remove_all_tasks");
		filter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.remove_a_task");

		positionReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.remove_a_task".equals(intent.getAction())) {
					if (intent.getBooleanExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_TASK_STATUS", false)) {
						// After a removal, an empty list hides the start controls. A count of
						// exactly 9 means the list fell below ten, so the add button returns.
						if (taskAdapter.getItemCount() == 0) start_container.setVisibility(View.GONE);
						if (taskAdapter.getItemCount() == 9) preparation_add.setVisibility(View.VISIBLE);
						broadcastCurrentPosition();
					}
				}
				if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.remove_all_tasks".equals(intent.getAction())) {
					if (intent.getBooleanExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_ALL_TASKS_STATUS", false)) {
						start_container.setVisibility(View.GONE);
						preparation_add.setVisibility(View.VISIBLE);
						broadcastCurrentPosition();
					}
				}
				if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.update_current_position".equals(intent.getAction())) {
					// Keeps currentPosition equal to the adapter count. Every
					// broadcastCurrentPosition call ends up here.
					currentPosition = taskAdapter.getItemCount();
					timber.log.Timber.d("%d", currentPosition);
				}
			}
		};
		LocalBroadcastManager.getInstance(this).registerReceiver(positionReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration at the end of onCreate, so the receiver stops running after
		// the activity is gone.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(positionReceiver);
	}

	private static class UploadListActHandler extends Handler {
		private final WeakReference<ActivityPreparation> activityRef;

		public UploadListActHandler(ActivityPreparation activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ActivityPreparation activity = this.activityRef.get();
			if (activity != null) {
				switch (msg.what) {
					case 4: { // unzip progress
						timber.log.Timber.d("MessageID.UPLOADING_ACTIVITY_PROGRESS");
						// Worked example: with num_total_entries "20" and num_entries "5", the
						// progress is 100 - 100.0 / 20 * 5 = 75. Both values are parsed from
						// strings in Parameters.
						double uploadProgress = 100 - 100.0 /
								Integer.parseInt(Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.num_total_entries")) *
								Integer.parseInt(Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.num_entries"));
						// The first progress message only creates and shows the dialog at 0.
						// Computed values are shown from the second message on.
						if (activity.uploadProgress == null) {
							activity.uploadProgress = new ProgressDialog(activity);
							activity.uploadProgress.setMessage(activity.getResources().getString(R.string._label_uploading_activity_));
							activity.uploadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							activity.uploadProgress.setProgress(0);
							activity.uploadProgress.setMax(100);
							activity.uploadProgress.setCanceledOnTouchOutside(false);
							activity.uploadProgress.show();
						} else {
							activity.uploadProgress.setProgress((int) Math.floor(uploadProgress));
						}
					}
					break;
					case 5: { // unzip finished
						if (activity.uploadProgress != null) {
							// Both counters are reset to "0" only when a progress dialog was
							// shown.
							Parameters.getInstance(activity).putString("vn.dallalio.visualsupportforautism.visual_planning.num_entries", Integer.toString(0));
							Parameters.getInstance(activity).putString("vn.dallalio.visualsupportforautism.visual_planning.num_total_entries", Integer.toString(0));
							activity.uploadProgress.dismiss();
							activity.uploadProgress.cancel();
							activity.uploadProgress = null;
						}

						// Replaces the adapter with one built from the unzipped files. The start
						// controls are shown even when no file produced a task.
						activity.taskAdapter = new AdapterWithoutNum(activity, activity.loadTasksFromImageDir());
						activity.preparation_list.setAdapter(activity.taskAdapter);
						activity.start_container.setVisibility(View.VISIBLE);
						// Sets currentPosition to the number of loaded tasks, so the next appended
						// image gets the next file number.
						activity.broadcastCurrentPosition();

					}
					break;
				}
			}
		}
	}
}
