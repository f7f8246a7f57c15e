package vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import toast.styled.core.StyledToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import timber.log.Timber;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import cn.pedant.SweetAlert.OptAnimationLoader;
import vn.dallalio.visualsupportforautism.transform.CircleBorderTransform;
import vn.dallalio.visualsupportforautism.util.AppUtil;
import vn.dallalio.visualsupportforautism.util.BitmapUtil;
import vn.dallalio.visualsupportforautism.util.FileUtil;
import vn.dallalio.visualsupportforautism.util.ZipUtil;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.adapter.AdapterChoiceSymbol;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.listener.Listener;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.listener.VPTouchListener;
import vn.dallalio.visualsupportforautism.visual_planning.model.Task;
import vn.dallalio.visualsupportforautism.widget.CircularTextView;
import vn.dallalio.visualsupportforautism.widget.FancyButton;

// choice mode
public class ActivityPreparationChoiceSymbol extends AppCompatActivity implements Listener {

    // views
    @BindView(R.id.layout_choice_options_first_block)
    LinearLayout layout_choice_options_first_block;
    @BindView(R.id.layout_choice_options_second_block)
    LinearLayout layout_choice_options_second_block;
    @BindView(R.id.option_image_container)
    LinearLayout option_image_container;
    @BindView(R.id.preparation_add)
    FancyButton preparation_add;
    @BindView(R.id.btn_load_activity)
    FancyButton btn_load_activity;
    @BindView(R.id.btn_save_activity)
    FancyButton btn_save_activity;
    @BindView(R.id.start_visual_planning)
    ImageView start_visual_planning;
    @BindView(R.id.start_container)
    LinearLayout start_container;
    @BindView(R.id.preparation_list)
    RecyclerView preparation_list;

    // views containing images
    @BindView(R.id.image_choice_1)
    ImageView image_choice_1;
    @BindView(R.id.image_choice_2)
    ImageView image_choice_2;
    @BindView(R.id.image_choice_3)
    ImageView image_choice_3;
    @BindView(R.id.image_choice_4)
    ImageView image_choice_4;
    @BindView(R.id.image_choice_5)
    ImageView image_choice_5;
    @BindView(R.id.image_choice_6)
    ImageView image_choice_6;

    // views containing numbers of choices
    @BindView(R.id.option_2)
    CircularTextView option_2;
    @BindView(R.id.option_3)
    CircularTextView option_3;
    @BindView(R.id.option_4)
    CircularTextView option_4;
    @BindView(R.id.option_5)
    CircularTextView option_5;
    @BindView(R.id.option_6)
    CircularTextView option_6;

    // blocks contain views
    @BindView(R.id.parent_choice_first_block)
    LinearLayout parent_choice_first_block;
    @BindView(R.id.parent_choice_second_block)
    LinearLayout parent_choice_second_block;



    // task count
    private int taskCount;

    // the user selected option
    int selectedOption;

    // the selected choice image
    private int selectedChoice;

    // animation
    AnimationSet animation;

    // recycler view's adapter
    AdapterChoiceSymbol adapter;

    // broadcast receiver
    BroadcastReceiver receiver;

    // create the layout for the activity
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // get the preferred language
        String prefLang = Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", "it");

        // This is called before super.onCreate and setContentView. Keep this order so the chosen
        // language, "it" when none is stored, is in place before the layout and its strings are
        // inflated.
        AppUtil.setLocale(this, prefLang);
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must come after this call, because every @BindView field is looked up
        // in this layout and stays null until bind runs.
        setContentView(R.layout.activity_splits_choice_symbol);

        // bind the view with the UI items
        ButterKnife.bind(this);

        // prepare the directories the images are saved to
        FileUtil.createDirectory(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
        // The list starts empty: no picture of an earlier plan may stay to be run.
        FileUtil.deleteDirectory(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
        // Both directories are created here, before any handler writes vs_N.jpg files into them.
        FileUtil.createDirectory(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_option_dir"));

        // load the animation used to display some views
        loadAnimation();

        // set the view for choosing number of choices
        setupOptionViews();

        // setup the recycler view for displaying the added tasks
        setupRecyclerView();

        // setup needed clicking listeners for the UI buttons
        setupButtons();

        // setup clicking listeners for selecting images as choices
        setImageClickListeners();

        // add some actions to a filter for a broadcast receiver
        IntentFilter filter = new IntentFilter();
        // These four actions are all handled by the receiver below. update_current_position is
        // also sent by this activity itself through sendPositionBroadcast.
        filter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.update_current_position");
        filter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.remove_all_tasks");
        filter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.remove_a_task");
        filter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.activity_choice_get_task_dropped");

        // declare the receiver
        receiver = new BroadcastReceiver() {
            // The action strings differ, so at most one of these independent if blocks runs per
            // intent.
            @Override
            public void onReceive(Context context, Intent intent) {

                // receiver intent for removing a task
                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.remove_a_task".equals(intent.getAction())) {
                    // The status defaults to false, so an intent without the extra leaves the
                    // views unchanged.
                    boolean statusCode = intent.getBooleanExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_TASK_STATUS", false);
                    // alter the visibility of some views depending on the result of the operation
                    if (statusCode) {
                        // hide the start button if all items are removed
                        if (adapter.getItemCount() == 0) {
                            // When the last item is gone, the start button is hidden so an empty
                            // plan cannot be started.
                            start_container.setVisibility(View.GONE);
                        }
                        // re-enable the add button
                        if (adapter.getItemCount() == 9) {
                            preparation_add.setVisibility(View.VISIBLE);
                        }
                        // show the add button
                        preparation_add.setVisibility(View.VISIBLE);
                        // hide options for image
                        option_image_container.setVisibility(View.GONE);
                        // broadcast the current number of added items
                        sendPositionBroadcast();
                    }
                }

                // receiver intent for removing all added tasks
                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.remove_all_tasks".equals(intent.getAction())) {
                    boolean statusCode = intent.getBooleanExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_ALL_TASKS_STATUS", false);
                    // alter the visibility of some views depending on the result of the operation
                    if (statusCode) {
                        // hide the start button
                        start_container.setVisibility(View.GONE);
                        // re-enable the add button
                        preparation_add.setVisibility(View.VISIBLE);
                        // hide options for image
                        option_image_container.setVisibility(View.GONE);
                        // broadcast the current number of added items
                        sendPositionBroadcast();
                    }
                }

                // receiver intent for updating the number of current added task
                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.update_current_position".equals(intent.getAction())) {
                    // update the position
                    taskCount = adapter.getItemCount();
                }

                // received intent from the activity when an item is dropped to the drop box
                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.activity_choice_get_task_dropped".equals(intent.getAction())) {
                    // get the image uri and compress it, then save the new file to the image directory
                    Timber.d(intent.getStringExtra("uri"));
                    // The position extra defaults to 0 when absent. The file is written as
                    // vs_<position>.jpg in the image directory, which is the same path addTask
                    // builds for the task's Uri, so the two names must change together. For
                    // position 3, both point at vs_3.jpg.
                    int position = intent.getIntExtra("position", 0);
                    // The file is written before addTask, because the replacing task refers to it
                    // by path. The 60 is the quality for this copy.
                    BitmapUtil.saveBitmapFromUri(
                            intent.getStringExtra("uri"), 60,
                            Parameters.getInstance(ActivityPreparationChoiceSymbol.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir") +
                                    File.separator + "vs_" + position + ".jpg"
                    );
                    // add to the recycler view
                    addTask(position);
                    // add clicking listener for selecting image for choice mode
                    setImageClickListeners();
                }
            }
        };
        // The receiver is registered last, after the adapter and every bound view exist, because
        // onReceive reads adapter and changes those views.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    // setup the recycler view for displaying the added tasks
    public void setupRecyclerView() {
        // init the adapter
        adapter = new AdapterChoiceSymbol(this, new ArrayList<>(), this);
        // broadcast the current number of added items
        sendPositionBroadcast();

        // setup some basic needed properties of the view
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The list's drag listener comes from the adapter, so drops onto the list are handled by
        // the adapter.
        preparation_list.setLayoutManager(layoutManager);
        preparation_list.setAdapter(adapter);
        preparation_list.setOnDragListener(adapter.getDragListener());
    }

    // add some buttons for adding the visual actions
    public void setupButtons() {

        // add a button for adding a task
        preparation_add.setOnClickListener(new View.OnClickListener() {
            // This adds a placeholder task at index taskCount with a null image Uri. A later drop
            // or pick calls addTask with that position and replaces it in place. For example, with
            // two tasks listed, the placeholder gets id and name "2" and position 2. The add
            // button stays hidden until addTask or a successful removal shows it again.
            @Override
            public void onClick(View v) {
                // broadcast the current number of added items
                sendPositionBroadcast();
                // the broadcast arrives only later: the placeholder takes the count as it is now
                taskCount = adapter.getItemCount();

                // init the task model
                Task task = new Task(
                        Integer.toString(taskCount),
                        Integer.toString(taskCount),
                        taskCount,
                        null,
                        false,
                        false
                );
                // add the task to the list
                adapter.addTask(task);
                // refresh the list
                adapter.notifyDataSetChanged();

                // display options for image
                option_image_container.setVisibility(View.VISIBLE);
                // One AnimationSet instance is shared by this container, the start container and
                // the second choice block.
                option_image_container.startAnimation(animation);
                // disable the add button
                preparation_add.setVisibility(View.GONE);
            }
        });

        // add a button for saving activity file
        btn_save_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // inflate the UI item
                View view = getLayoutInflater().inflate(R.layout.view_intent_input, null);
                final EditText input = view.findViewById(R.id.app_intent_input);

                // create the alert dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityPreparationChoiceSymbol.this);
                builder.setTitle(R.string.dialog_save_activity_title);
                builder.setMessage(R.string.dialog_save_activity_msg);
                builder.setView(view);
                builder.setNegativeButton(R.string.dialog_decline,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.setPositiveButton(R.string.dialog_accept,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // handle the case the field is empty
                                String filename = input.getText().toString();
                                // A blank or whitespace-only name becomes null. The throw inside
                                // the try then sends it to the same failure dialog as a failed
                                // zip. A non-blank name is used untrimmed in the path and the
                                // toast, so " a " becomes " a .zip".
                                if (filename.trim().isEmpty()) {
                                    filename = null;
                                }

                                // compress the activity images
                                try {
                                    // an alert for the case that no name is given
                                    if (filename == null) throw new IllegalArgumentException("Zip name must not be null");
                                    // zip the image directory into the zip directory
                                    ZipUtil.zipDirectory(Parameters.getInstance(ActivityPreparationChoiceSymbol.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"),
                                            Parameters.getInstance(ActivityPreparationChoiceSymbol.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_zip_dir") +
                                                    File.separator + input.getText().toString() + ".zip");

                                    // a toast message to indicate the activity has been saved successfully
                                    Toast.makeText(ActivityPreparationChoiceSymbol.this, input.getText().toString() +
                                            ".zip has been saved into SD card", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    // an alert for the case saving the activity zip file not completed successfully
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityPreparationChoiceSymbol.this);
                                    builder.setTitle(R.string.dialog_alert_oops)
                                            .setMessage(R.string.dialog_alert_save_activity_failed)
                                            .setPositiveButton(R.string.dialog_accept,
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.dismiss();
                                                        }
                                                    }).show();
                                }
                            }
                        });
                // The shown dialog is kept so the focus listener can change its window's soft
                // input mode. The listener is attached only after show() has created the dialog.
                final Dialog dialog = builder.show();

                // show the soft keyboard when the field gets focus on devices without a hardware keyboard
                input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // The keyboard is forced visible only on devices reporting no hardware
                            // keys. getWindow() is checked because it can return null.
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

        // add a button for loading an existing activity
        btn_load_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                // Any file type can be picked, and the result is returned under request code 9897.
                startActivityForResult(intent, 9897);
            }
        });

        // add the button to start displaying the next view
        start_visual_planning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fire the intent
                Intent myIntent = new Intent(ActivityPreparationChoiceSymbol.this, ActivityExecutionWithChoiceSymbol.class);
                // With CLEAR_TOP, if the execution activity is already in the task, the activities
                // above it are closed rather than a second copy being stacked.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
            }
        });
    }

    private void loadAnimation() {
        // The cast throws ClassCastException during onCreate if the loaded resource is not an
        // AnimationSet.
        animation = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim.anim_zoom_out);
    }

    // broadcast the current number of added items
    private void sendPositionBroadcast() {
        // Only the receiver registered in onCreate listens for this action here. On receipt it
        // sets taskCount to adapter.getItemCount(), so sending it is how taskCount is brought back
        // in line with the list.
        Intent intent = new Intent("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.update_current_position");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    // add the new task to be added to the recycler view
    private void addTask(int position) {
        // init the task model
        Task task = new Task(Integer.toString(position), Integer.toString(position) + "st task",
                position,
                Uri.parse(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir")
                        + File.separator + "vs_" + position + ".jpg"),
                false, false);
        // replace the item with the new item. The old item would be similar
        // to a place holder for the new item
        adapter.replaceTask(task, position);

        // hide options for image
        option_image_container.setVisibility(View.GONE);
        // re-enable the add button
        preparation_add.setVisibility(View.VISIBLE);

        // display the start button if at least one item is added
        if (adapter.getItemCount() >= 1) {
            // The start button appears as soon as the list holds at least one item. The shared
            // zoom animation replays each time.
            start_container.setVisibility(View.VISIBLE);
            start_container.startAnimation(animation);
        }

        // increase the number of current added tasks
        taskCount += 1;

        // hide the add button if all the tasks are added
        if (taskCount > 10) preparation_add.setVisibility(View.GONE);
    }

    // pick an image to be used as a choice using implicit intent
    private boolean pickImage(int position) {
        // request code
        int PICK_IMAGE_REQUEST = 9899;

        // intent for picking an image
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Any exception while starting the chooser is logged and reported as false. The caller
        // then shows an error toast and leaves selectedChoice unchanged. Results arrive under
        // request code 9899.
        try {
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
            return true;
        } catch (Exception e) {
            Timber.e(e);
            return false;
        }
    }

    // set clicking listeners for selecting images as choices
    private void setImageClickListeners() {
        // set a listener for the first image of the cycle
        image_choice_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This launches the picker and records which view asked. selectedChoice is set
                // only when the launch succeeded, because onActivityResult uses it to pick both
                // the file name and the target view.
                boolean result = pickImage(taskCount);
                if (result) {
                    selectedChoice = 1;
                } else {
                    StyledToast.error(ActivityPreparationChoiceSymbol.this,
                            getResources().getString(R.string.dialog_alert_pick_image_failed),
                            Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        // set a listener for the second image of the cycle
        image_choice_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean result = pickImage(taskCount);
                if (result) {
                    selectedChoice = 2;
                } else {
                    StyledToast.error(ActivityPreparationChoiceSymbol.this,
                            getResources().getString(R.string.dialog_alert_pick_image_failed),
                            Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        // set a listener for the third image of the cycle
        image_choice_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean result = pickImage(taskCount);
                if (result) {
                    selectedChoice = 3;
                } else {
                    StyledToast.error(ActivityPreparationChoiceSymbol.this,
                            getResources().getString(R.string.dialog_alert_pick_image_failed),
                            Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        // set a listener for the fourth image of the cycle
        image_choice_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean result = pickImage(taskCount);
                if (result) {
                    selectedChoice = 4;
                } else {
                    StyledToast.error(ActivityPreparationChoiceSymbol.this,
                            getResources().getString(R.string.dialog_alert_pick_image_failed),
                            Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        // set a listener for the fifth image of the cycle
        image_choice_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean result = pickImage(taskCount);
                if (result) {
                    selectedChoice = 5;
                } else {
                    StyledToast.error(ActivityPreparationChoiceSymbol.this,
                            getResources().getString(R.string.dialog_alert_pick_image_failed),
                            Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        // set a listener for the sixth image of the cycle
        image_choice_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean result = pickImage(taskCount);
                if (result) {
                    selectedChoice = 6;
                } else {
                    StyledToast.error(ActivityPreparationChoiceSymbol.this,
                            getResources().getString(R.string.dialog_alert_pick_image_failed),
                            Toast.LENGTH_SHORT, true).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // handle the image picked for one of the choices
         if (requestCode == 9899 && resultCode == RESULT_OK) {
            try {
                // get the path to the image selected by the user
                Uri imageUri = data.getData();
                // transform the images to bitmap to check for validity
                InputStream imageStream = getApplicationContext()
                        .getContentResolver().openInputStream(imageUri);
                // BitmapFactory.decodeStream returns null when the data cannot be decoded as an
                // image. That case gets the invalid-file toast and nothing is saved.
                Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                // return an error if the image is invalid
                if (selectedImage == null) {
                    Toast.makeText(getApplicationContext(), getResources()
                            .getString(R.string.msg_image_file_invalid), Toast.LENGTH_SHORT).show();
                } else {
                    // The file name is keyed by selectedChoice in the option directory, so
                    // re-picking the same choice overwrites the same file. For example, choice 3
                    // always writes vs_3.jpg.
                    String destPath = Parameters.getInstance(getApplicationContext()).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_option_dir")
                            + File.separator + "vs_" + selectedChoice + ".jpg";
                    // save the image
                    BitmapUtil.saveBitmap(selectedImage, 80, destPath);
                    // load the image into the corresponding view
                    switch (selectedChoice) {
                        // A selectedChoice outside 1 to 6, such as the initial 0, still saves the
                        // file but updates no view.
                        case 1:
                            // load the saved image with Picasso
                            Picasso.get().load(new File(destPath))
                                    .resize(400, 400)
                                    .centerCrop()
                                    .placeholder(R.drawable.choice_default)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .transform(new CircleBorderTransform(
                                            400, 5, "#F5F1F1"))
                                    .into(image_choice_1);
                            // keep the image uri and replace the click listener with the touch listener
                            image_choice_1.setTag(Uri.parse(destPath));
                            // The tag carries the saved file's Uri with the view. The click
                            // listener is removed so that from now on touches go to
                            // VPTouchListener instead of reopening the picker. The next
                            // setImageClickListeners call, made after each drop, gives every
                            // choice view a click listener again.
                            image_choice_1.setOnClickListener(null);
                            image_choice_1.setOnTouchListener(new VPTouchListener());

                            break;

                        case 2:
                            // load the saved image with Picasso
                            Picasso.get().load(new File(destPath))
                                    .resize(400, 400)
                                    .centerCrop()
                                    .placeholder(R.drawable.choice_default)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .transform(new CircleBorderTransform(
                                            400, 5, "#F5F1F1"))
                                    .into(image_choice_2);
                            // keep the image uri and replace the click listener with the touch listener
                            image_choice_2.setTag(Uri.parse(destPath));
                            image_choice_2.setOnClickListener(null);
                            image_choice_2.setOnTouchListener(new VPTouchListener());

                            break;

                        case 3:
                            // load the saved image with Picasso
                            Picasso.get().load(new File(destPath))
                                    .resize(400, 400)
                                    .centerCrop()
                                    .placeholder(R.drawable.choice_default)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .transform(new CircleBorderTransform(
                                            400, 5, "#F5F1F1"))
                                    .into(image_choice_3);
                            // keep the image uri and replace the click listener with the touch listener
                            image_choice_3.setTag(Uri.parse(destPath));
                            image_choice_3.setOnClickListener(null);
                            image_choice_3.setOnTouchListener(new VPTouchListener());

                            break;

                        case 4:
                            // load the saved image with Picasso
                            Picasso.get().load(new File(destPath))
                                    .resize(400, 400)
                                    .centerCrop()
                                    .placeholder(R.drawable.choice_default)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .transform(new CircleBorderTransform(
                                            400, 5, "#F5F1F1"))
                                    .into(image_choice_4);
                            // keep the image uri and replace the click listener with the touch listener
                            image_choice_4.setTag(Uri.parse(destPath));
                            image_choice_4.setOnClickListener(null);
                            image_choice_4.setOnTouchListener(new VPTouchListener());

                            break;

                        case 5:
                            // load the saved image with Picasso
                            Picasso.get().load(new File(destPath))
                                    .resize(400, 400)
                                    .centerCrop()
                                    .placeholder(R.drawable.choice_default)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .transform(new CircleBorderTransform(
                                            400, 5, "#F5F1F1"))
                                    .into(image_choice_5);
                            // keep the image uri and replace the click listener with the touch listener
                            image_choice_5.setTag(Uri.parse(destPath));
                            image_choice_5.setOnClickListener(null);
                            image_choice_5.setOnTouchListener(new VPTouchListener());

                            break;

                        case 6:
                            // load the saved image with Picasso
                            Picasso.get().load(new File(destPath))
                                    .resize(400, 400)
                                    .centerCrop()
                                    .placeholder(R.drawable.choice_default)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .transform(new CircleBorderTransform(
                                            400, 5, "#F5F1F1"))
                                    .into(image_choice_6);
                            // keep the image uri and replace the click listener with the touch listener
                            image_choice_6.setTag(Uri.parse(destPath));
                            image_choice_6.setOnClickListener(null);
                            image_choice_6.setOnTouchListener(new VPTouchListener());

                            break;
                    }
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        // handle the image picked for the task at the stored position
        else if (requestCode == 9898 && resultCode == RESULT_OK) {
            // Request code 9898 is handled the same way as a choice image, but the target index
            // comes from the stored edit_activity_tmp_position parameter, which defaults to 0. The
            // image overwrites image_dir/vs_<position>.jpg at quality 80, and addTask then
            // replaces the task at that index.
            try {
                // get the path to the image selected by the user
                Uri imageUri = data.getData();
                // transform the images to bitmap to check for validity
                InputStream imageStream = getApplicationContext().getContentResolver().openInputStream(imageUri);
                Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                // return an error if the image is invalid
                if (selectedImage == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_image_file_invalid),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // get the current position from the local storage
                    int currentPosition = Parameters.getInstance(this)
                            .getInt("vn.dallalio.visualsupportforautism.visual_planning.edit_activity_tmp_position", 0);
                    // compress the image and replace the current image file
                    BitmapUtil.saveBitmap(
                            selectedImage, 80,
                            Parameters.getInstance(getApplicationContext()).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir") + File.separator
                                    + "vs_" + currentPosition + ".jpg"
                    );
                    // add a new task to the current recycler view
                    addTask(currentPosition);
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        // The picked zip is unpacked into app_image_dir and the list is rebuilt from its files
        else if (requestCode == 9897 && resultCode == RESULT_OK) {
            try {
                String imageDir = Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir");
                // A loaded plan replaces the one on screen.
                FileUtil.deleteDirectory(this, imageDir);
                ZipUtil.unzip(this, new Handler(), FileUtil.getPathFromUri(this, data.getData()), imageDir);
                ArrayList<Task> loadedTasks = new ArrayList<>();
                for (String path : FileUtil.getFilePaths(imageDir)) {
                    loadedTasks.add(new Task(Integer.toString(loadedTasks.size()), Integer.toString(loadedTasks.size()), loadedTasks.size(), Uri.parse(path), false, false));
                }
                adapter = new AdapterChoiceSymbol(this, loadedTasks, this);
                preparation_list.setAdapter(adapter);
                start_container.setVisibility(View.VISIBLE);
                sendPositionBroadcast();
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    // stop the broadcast receiver from running
    @Override
    public void onDestroy() {
        // The receiver is unregistered here so it stops reaching this activity's adapter and views
        // once the activity is destroyed.
        super.onDestroy();
        // deregister the broadcast receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    // listener for setup clicking listener for choice numbers
    private void setOptionClickListeners() {
        // set a clicking listener for choosing the second choice
        option_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // display the dialog for choosing an option
                showOptionDialog(2);
            }
        });
        // set a clicking listener for choosing the third choice
        option_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // display the dialog for choosing an option
                showOptionDialog(3);
            }
        });
        // set a clicking listener for choosing the fourth choice
        option_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // display the dialog for choosing an option
                showOptionDialog(4);
            }
        });
        // set a clicking listener for choosing the fifth choice
        option_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // display the dialog for choosing an option
                showOptionDialog(5);
            }
        });
        // set a clicking listener for choosing the sixth choice
        option_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // display the dialog for choosing an option
                showOptionDialog(6);
            }
        });
    }

    // display the options to the user to choose which scheme he wants to use
    private void setupOptionViews() {
        // option for 2 choices
        option_2.setText(String.valueOf(2));
        // All five number options share the same stroke and fill colours and differ only in their
        // text.
        option_2.setStrokeColor("#FFEB3B");
        option_2.setSolidColor("#452B7F");
        option_2.setStrokeWidth(2);
        // option for 3 choices
        option_3.setText(String.valueOf(3));
        option_3.setStrokeColor("#FFEB3B");
        option_3.setSolidColor("#452B7F");
        option_3.setStrokeWidth(2);
        // option for 4 choices
        option_4.setText(String.valueOf(4));
        option_4.setStrokeColor("#FFEB3B");
        option_4.setSolidColor("#452B7F");
        option_4.setStrokeWidth(2);
        // option for 5 choices
        option_5.setText(String.valueOf(5));
        option_5.setStrokeColor("#FFEB3B");
        option_5.setSolidColor("#452B7F");
        option_5.setStrokeWidth(2);
        // option for 6 choices
        option_6.setText(String.valueOf(6));
        option_6.setStrokeColor("#FFEB3B");
        option_6.setSolidColor("#452B7F");
        option_6.setStrokeWidth(2);

        // hide the second part (select images) by default
        parent_choice_second_block.setVisibility(View.GONE);

        // setup clicking listeners for the number of choices
        setOptionClickListeners();
    }

    // display the dialog for choosing an option
    private void showOptionDialog(final int option) {
        // display the dialog for choosing an option
        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        dialog.setTitleText(dialog.getContext().getResources().getString(R.string.dialog_title_choose_option));
        // The option count is formatted into the message string resource.
        dialog.setContentText(String.format(dialog.getContext().getResources().getString(R.string.dialog_message_choose_option), option));
        dialog.setConfirmText(dialog.getContext().getResources().getString(R.string.dialog_continue));
        dialog.setCancelText(dialog.getContext().getResources().getString(R.string.dialog_cancel));
        dialog.showCancelButton(true);
        dialog.setCustomImage(R.drawable.fill_complete);
        dialog.setCancelClickListener(null);
        // Confirming stores the option, reveals that many choice images and swaps the number block
        // for the image block. Cancelling only closes the dialog, since the cancel listener is
        // null.
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog clickedDialog) {
                // store the user selected option
                selectedOption = option;

                // show choices for the user to choose
                showChoiceImages(selectedOption);

                // alter visibility of related elements
                parent_choice_first_block.setVisibility(View.GONE);
                parent_choice_second_block.setVisibility(View.VISIBLE);
                parent_choice_second_block.startAnimation(animation);

                // dismiss the dialog
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // based on the number of elements the user has selected, display the choices image
    private void showChoiceImages(int option) {
        // This only makes views visible and never hides any. An option outside 2 to 6 leaves every
        // image view as the layout set it.
        switch (option) {
            case 2:
                image_choice_1.setVisibility(View.VISIBLE);
                image_choice_2.setVisibility(View.VISIBLE);
                break;
            case 3:
                image_choice_1.setVisibility(View.VISIBLE);
                image_choice_2.setVisibility(View.VISIBLE);
                image_choice_3.setVisibility(View.VISIBLE);
                break;
            case 4:
                image_choice_1.setVisibility(View.VISIBLE);
                image_choice_2.setVisibility(View.VISIBLE);
                image_choice_3.setVisibility(View.VISIBLE);
                image_choice_4.setVisibility(View.VISIBLE);
                break;
            case 5:
                image_choice_1.setVisibility(View.VISIBLE);
                image_choice_2.setVisibility(View.VISIBLE);
                image_choice_3.setVisibility(View.VISIBLE);
                image_choice_4.setVisibility(View.VISIBLE);
                image_choice_5.setVisibility(View.VISIBLE);
                break;
            case 6:
                image_choice_1.setVisibility(View.VISIBLE);
                image_choice_2.setVisibility(View.VISIBLE);
                image_choice_3.setVisibility(View.VISIBLE);
                image_choice_4.setVisibility(View.VISIBLE);
                image_choice_5.setVisibility(View.VISIBLE);
                image_choice_6.setVisibility(View.VISIBLE);
                break;
        }
    }
}
