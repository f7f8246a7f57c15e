/*
 * Lets a user build a numbered visual plan of pictures, save it as a zip, load a saved one back,
 * and start ActivityExecutionWithNum. Each picked image is decoded and written as vs_<n>.jpg in
 * the app image directory, and a matching Task is appended to the AdapterWithNum shown in the
 * RecyclerView. Loading wipes that directory and unzips the chosen archive on a worker thread.
 * That thread's messages drive UploadListActHandler on the main thread, which shows progress and
 * then rebuilds the adapter from the files. Local broadcasts keep currentPosition equal to the
 * adapter's count, and currentPosition names the next file, so the list and the files must stay in
 * step.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.adapter.AdapterWithNum;
import vn.dallalio.visualsupportforautism.visual_planning.model.Task;
import vn.dallalio.visualsupportforautism.widget.FancyButton;

public class ActivityPreparationWithNum extends AppCompatActivity {

	/**
	 * These views are assigned by ActivityPreparationWithNum_ViewBinding when ButterKnife.bind
	 * runs in onCreate, and they are null before that.
	 */
	@BindView(R.id.preparation_list)
	RecyclerView preparation_list;

	@BindView(R.id.preparation_add)
	FancyButton preparation_add;

	@BindView(R.id.btn_save_activity)
	FancyButton btn_save_activity;

	@BindView(R.id.btn_load_activity)
	FancyButton btn_load_activity;

	@BindView(R.id.start_icon)
	ImageView start_visual_planning;

	@BindView(R.id.start_wrapper)
	LinearLayout start_container;

	AdapterWithNum adapter;

	/**
	 * This field is null except during an extraction: the first progress message creates the
	 * dialog, and the finishing message dismisses it and sets the field back to null.
	 */
	ProgressDialog progressDialog;

	/**
	 * The handler is built in onCreate on the main thread, so messages sent by the unzip thread
	 * are handled on the main thread.
	 */
	Handler handler;

	Runnable zipRunnable;

	/**
	 * Holds the number of the next picture. The position broadcast resets it to the adapter's item
	 * count: with 3 tasks listed it becomes 3, and the next file is vs_3.jpg.
	 */
	private int currentPosition;

	/**
	 * Set in onActivityResult before the unzip thread starts, and read by zipRunnable on that
	 * thread.
	 */
	Uri sourceUri;

	BroadcastReceiver broadcastReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The stored language, "it" when none is stored, is applied before super.onCreate and
		// setContentView inflate anything.
		AppUtil.setLocale(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", "it"));

		super.onCreate(savedInstanceState);
		setContentView(R.layout.preparation_activity_with_num);
		ButterKnife.bind(this);
		FileUtil.createDirectory(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
		// The list starts empty: no picture of an earlier plan may stay to be run.
		FileUtil.deleteDirectory(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
		initRecyclerView();
		setListeners();
		initHandler();

		// Runs on a new thread for each load request. It reads sourceUri only when it starts, and
		// onActivityResult sets that field before starting the thread.
		zipRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					ZipUtil.unzip(ActivityPreparationWithNum.this, handler,
							FileUtil.getPathFromUri(ActivityPreparationWithNum.this, sourceUri),
							Parameters.getInstance(ActivityPreparationWithNum.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
					// Sent when unzip returns, and also after an IOException, so that the list is
					// reloaded either way.
					handler.sendEmptyMessage(5);
				} catch (IOException e) {
					timber.log.Timber.e(e);
					handler.sendEmptyMessage(5);
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.update_current_position");
		intentFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.remove_all_tasks");
		intentFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.remove_a_task");

		// Listens for three local actions. A successful single removal or a full clear updates the
		// start and add buttons and asks for a position refresh. The position action copies the
		// adapter's count into currentPosition.
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.remove_a_task".equals(intent.getAction())){
					// Both status extras default to false, so a removal broadcast that lacks its
					// status extra changes nothing.
					if (intent.getBooleanExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_TASK_STATUS", false)){
						if (adapter.getItemCount() == 0) start_container.setVisibility(View.GONE);
						// A count of 9 means the list is back under the ten-task mark at which
						// addCapturedTask hid the add button, so the button is shown again.
						if (adapter.getItemCount() == 9) preparation_add.setVisibility(View.VISIBLE);

						sendPositionBroadcast();
					}
				}

				if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.remove_all_tasks".equals(intent.getAction())){
					if (intent.getBooleanExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_ALL_TASKS_STATUS", false)){
						start_container.setVisibility(View.GONE);
						preparation_add.setVisibility(View.VISIBLE);
						sendPositionBroadcast();
					}
				}

				if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.update_current_position".equals(intent.getAction())){
					currentPosition = adapter.getItemCount();
					timber.log.Timber.d("%d", currentPosition);
				}
			}
		};
		// Registered only with LocalBroadcastManager, so only broadcasts sent within this process
		// reach the receiver; onDestroy removes it.
		LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
	}

	/**
	 * LocalBroadcastManager delivers on the main looper after the caller returns, so
	 * currentPosition changes later, not during this call.
	 */
	private void sendPositionBroadcast(){
		Intent intent = new Intent("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.update_current_position");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/**
	 * With two tasks listed, currentPosition becomes 2. The new Task gets id "1", name "2st task",
	 * number 2 and the Uri of vs_2.jpg, the file that onActivityResult has just written under that
	 * same number. Afterwards currentPosition is 3.
	 */
	private void addCapturedTask() {
		currentPosition = adapter.getItemCount();
		// Any count of zero or more passes this test, so the start button is shown after every
		// add.
		if (currentPosition >= 0) start_container.setVisibility(View.VISIBLE);
		Task task = new Task(Integer.toString(currentPosition - 1), (currentPosition) + "st task", currentPosition,
				Uri.parse(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir")
						+ File.separator + "vs_" + (currentPosition) + ".jpg"), false, false);
		adapter.addTask(task);
		currentPosition++;
		// Adding the tenth task makes currentPosition 10, which hides the add button.
		if (currentPosition > 9) {
			preparation_add.setVisibility(View.GONE);
		}

		sendPositionBroadcast();
	}

	/**
	 * Replaces the task at position with one that points at vs_<position>.jpg, the file that
	 * request 9998 has just overwritten. Unlike addCapturedTask, the id here equals the position.
	 */
	private void addTaskForImage(int position) {
		Task task = new Task(Integer.toString(position), position + "st task", position,
				Uri.parse(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir")
						+ File.separator + "vs_" + (position) + ".jpg"), false, false);
		adapter.updateTask(task, position);
	}

	public void initHandler() {
		handler = createUploadHandler();
	}

	public Handler createUploadHandler() {
		// The handler holds the activity through a WeakReference, so queued messages do not keep a
		// destroyed activity from being collected.
		return new UploadListActHandler(this);
	}

	public void setListeners() {
		preparation_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Syncs currentPosition to the count before the picker opens, so the request 9999
				// result is saved under the right number.
				sendPositionBroadcast();

				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);

				adapter.getItemCount();
				try {
					// Exceptions from startActivityForResult, such as no app handling
					// ACTION_GET_CONTENT, go to Timber.e instead of crashing.
					startActivityForResult(Intent.createChooser(intent, "Select Picture"), 9999);
				} catch (Exception e) {
					timber.log.Timber.e(e);
				}
			}
		});

		btn_save_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Asks for a name, then zips the whole image directory into
				// app_zip_dir/<name>.zip.
				final View textEntryView = getLayoutInflater().inflate(R.layout.preparation_dialog_name, null);
				EditText editText = textEntryView.findViewById(R.id.file_name);

				final AlertDialog.Builder alert = new AlertDialog.Builder(ActivityPreparationWithNum.this);
				alert.setTitle(R.string.save_activity_dialog_title);
				alert.setMessage(R.string.save_activity_dialog_message);
				alert.setView(textEntryView);
				alert.setNegativeButton(R.string.save_activity_dialog_negative,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
							}
						});

				alert.setPositiveButton(R.string.alert_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								String text = editText.getText().toString();
								// An empty or all-space name becomes null and is turned into an
								// exception. It therefore ends in the failure dialog instead of
								// producing a file named ".zip".
								text = text.trim().isEmpty() ? null : text;
								try {
									if (text == null) {
										throw new IllegalArgumentException("Zip name must not be null");
									}
									// The file name uses the text as typed, without trimming; only
									// the blank check above trims it.
									ZipUtil.zipDirectory(
											Parameters.getInstance(ActivityPreparationWithNum.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"),
											Parameters.getInstance(ActivityPreparationWithNum.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_zip_dir") + File.separator + editText.getText().toString() + ".zip");
									Toast.makeText(ActivityPreparationWithNum.this,
											editText.getText().toString() + ".zip has been saved into SD card",
											Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									// Any failure while naming or zipping, including the
									// blank-name exception, shows this dialog, and nothing is
									// logged.
									new AlertDialog.Builder(ActivityPreparationWithNum.this)
											.setTitle(R.string.save_activity_failed_title)
											.setMessage(R.string.save_activity_failed_message)
											.setPositiveButton(R.string.alert_ok,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface di, int i) {
															di.dismiss();
														}
													})
											.show();
								}
							}
						});

				// alert.show() returns the dialog, so the focus listener below can reach its
				// window.
				final Dialog dialog = alert.show();

				editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						// Only on devices without a hardware keyboard is the soft keyboard forced
						// open when the name field gains focus.
						if (hasFocus && getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS) {
							if (dialog.getWindow() != null)
								dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
						}
					}
				});

			}
		});
		btn_load_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("*/*");
				// Any file type may be picked; the result arrives as request 9997 and is handled
				// as a zip archive.
				startActivityForResult(intent, 9997);
			}
		});
		start_visual_planning.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// If an ActivityExecutionWithNum already runs in the task, CLEAR_TOP closes the
				// activities above it instead of stacking another copy.
				Intent intent = new Intent(ActivityPreparationWithNum.this, ActivityExecutionWithNum.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}

	public void initRecyclerView() {
		// The list starts empty; a finished load replaces the whole adapter.
		adapter = new AdapterWithNum(this, new ArrayList<Task>());
		sendPositionBroadcast();
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		preparation_list.setLayoutManager(layoutManager);
		preparation_list.setAdapter(adapter);

	}

	/**
	 * Builds the tasks for a finished load from whatever files the image directory now holds.
	 */
	public ArrayList<Task> loadTasksFromDirectory() {
		ArrayList<Task> tasks = new ArrayList<>();
		String path = Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir");
		File directory = new File(path);
		// Tasks come back in the order of their numbers, vs_0.jpg first.
		for (String filePath : FileUtil.getFilePaths(directory.getPath())) {
			String fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
			timber.log.Timber.d(fileName);
			// The task number is every digit in the file name joined: "vs_12.jpg" gives 12. A name
			// without digits is no task of the plan and is skipped.
			if (fileName.replaceAll("[\\D]", "").isEmpty()) continue;
			// A name with more digits than an int holds makes parseInt throw
			// NumberFormatException, which this method does not catch. Names such as "vs_1.jpg"
			// and "vs_1.png" both give task 1.
			int taskNumber = Integer.parseInt(fileName.replaceAll("[\\D]", ""));
			// Here the id and the name are both the bare number, such as "12", not the "12st task"
			// form used when adding.
			Task task = new Task(Integer.toString(taskNumber), Integer.toString(taskNumber), taskNumber, Uri.parse(filePath), false, false);
			tasks.add(task);
		}
		return tasks;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes: 9999 adds a picked picture, 9998 replaces the picture at a stored
		// position, and 9997 loads a zip.
		switch (requestCode) {
			case 9997:
				
				if (resultCode == Activity.RESULT_OK) {
					FileUtil.createDirectory(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
					// A loaded plan replaces the one on screen.
					FileUtil.deleteDirectory(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
					sourceUri = data.getData();
					// The thread returns at once; the outcome reaches the list only when handler
					// message 5 is handled.
					new Thread(zipRunnable).start();
				}
				break;
			case 9999:
				if (resultCode == Activity.RESULT_OK) {
					try {
						// The stream is closed before the null check. A null bitmap means the data
						// could not be decoded: a toast is shown and no task is added.
						InputStream inputStream = getApplicationContext().getContentResolver().openInputStream(data.getData());
						Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
						inputStream.close();
						if (bitmap == null) {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.preparation_image_does_not_exist), Toast.LENGTH_SHORT).show();
							return;
						}
						// The file is named by currentPosition, which must equal the adapter count
						// so that addCapturedTask builds the same name. The broadcast sent on the
						// add click keeps the two equal.
						String path = Parameters.getInstance(getApplicationContext()).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir")
								+ File.separator + "vs_" + currentPosition + ".jpg";
						timber.log.Timber.d(path);
						BitmapUtil.saveBitmap(bitmap, 80, path);
						addCapturedTask();
					} catch (Exception e) {
						// Any exception along the way is logged, and no task is added.
						timber.log.Timber.e(e);
					}
				}
				break;

			case 9998:
				if (resultCode == Activity.RESULT_OK) {
					try {
						InputStream inputStream = getApplicationContext().getContentResolver()
								.openInputStream(data.getData());
						Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
						inputStream.close();
						if (bitmap == null) {
							Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.preparation_image_does_not_exist),
									Toast.LENGTH_SHORT).show();
							return;
						}
						// The position comes from Parameters, 0 when none is stored. The file
						// vs_<pos>.jpg is overwritten, and the task at that position is updated.
						int tempPos = Parameters.getInstance(this)
								.getInt("vn.dallalio.visualsupportforautism.visual_planning.edit_activity_tmp_position", 0);
						BitmapUtil.saveBitmap(bitmap, 80,
								Parameters.getInstance(getApplicationContext()).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir")
										+ File.separator + "vs_" + tempPos + ".jpg");
						addTaskForImage(tempPos);
					} catch (Exception e) {
						timber.log.Timber.e(e);
					}
				}
				break;
		}
	}

	/**
	 * Runs on the main looper. Message 4 reports extraction progress, and message 5 ends a load by
	 * rebuilding the list.
	 */
	private static class UploadListActHandler extends Handler {
		private final WeakReference<ActivityPreparationWithNum> activityRef;

		public UploadListActHandler(ActivityPreparationWithNum activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ActivityPreparationWithNum activity = activityRef.get();
			// Once the activity has been collected, incoming messages are dropped.
			if (activity == null) return;

			switch (msg.what) {
				case 5:
					// The counters are reset only when a progress dialog exists, which means at
					// least one message 4 arrived.
					if (activity.progressDialog != null) {
						Parameters.getInstance(activity).putString("vn.dallalio.visualsupportforautism.visual_planning.num_entries", Integer.toString(0));
						Parameters.getInstance(activity).putString("vn.dallalio.visualsupportforautism.visual_planning.num_total_entries", Integer.toString(0));

						activity.progressDialog.dismiss();
						activity.progressDialog.cancel();
						activity.progressDialog = null;
					}
					// The list is rebuilt from the files on disk, and the start button is shown
					// even when the directory yields no tasks.
					activity.adapter = new AdapterWithNum(activity, activity.loadTasksFromDirectory());
					activity.preparation_list.setAdapter(activity.adapter);
					activity.start_container.setVisibility(View.VISIBLE);

					/* Update current task position */
					activity.sendPositionBroadcast();
					break;

				case 4:
					// Division runs before multiplication: with 8 total and 2 done, progress is
					// 100 - 12.5 * 2 = 75. An empty archive (a total of 0) gives NaN, cast to 0,
					// so saving an empty plan and loading it back does not crash.
					timber.log.Timber.d(" MessageID.UPLOADING_ACTIVITY_PROGRESS");

					/* Progress bar for zip extraction */
					int progress = (int) (100 - 100.0 / Integer.valueOf(Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.num_total_entries"))
							* Integer.valueOf(Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.num_entries")));
					// The first progress message only creates the dialog and shows it at 0. The
					// computed value is applied from the second message on.
					if (activity.progressDialog == null) {
						activity.progressDialog = new ProgressDialog(activity);
						activity.progressDialog.setMessage(activity.getResources().getString(R.string.progress_message));
						activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						activity.progressDialog.setProgress(0);
						activity.progressDialog.setMax(100);
						activity.progressDialog.setCanceledOnTouchOutside(false);
						activity.progressDialog.show();
					} else {
						// With a positive total, progress grows as num_entries falls toward 0 and
						// reaches 100 when it is 0.
						activity.progressDialog.setProgress(progress);
					}
					break;
			}
		}
	}
}
