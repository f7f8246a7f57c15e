/*
 * Builds a visual plan as a vertical list of tasks, where task N shows the image file vs_N.jpg in
 * the app image directory, plus two to six choice images picked through numbered option buttons.
 * Tapping add appends an empty placeholder task and reveals the choice images. A dropped-task
 * broadcast then saves the dragged image under the placeholder's position, and addTaskAt swaps in
 * a task that points at that file. The taskCount field is reset to the adapter's item count
 * whenever an update_current_position broadcast arrives, and pendingImageSlot links a picker
 * result to its choice view. The whole image directory can be zipped into app_zip_dir or replaced
 * from a picked zip.
 */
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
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

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import cn.pedant.SweetAlert.SweetAlertDialog;

import timber.log.Timber;

import toast.styled.core.StyledToast;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import cn.pedant.SweetAlert.OptAnimationLoader;
import vn.dallalio.visualsupportforautism.transform.CircleBorderTransform;
import vn.dallalio.visualsupportforautism.util.AppUtil;
import vn.dallalio.visualsupportforautism.util.BitmapUtil;
import vn.dallalio.visualsupportforautism.util.FileUtil;
import vn.dallalio.visualsupportforautism.util.ZipUtil;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.adapter.AdapterChoiceNormal;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.listener.Listener;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.listener.VPTouchListener;
import vn.dallalio.visualsupportforautism.visual_planning.model.Task;
import vn.dallalio.visualsupportforautism.widget.CircularTextView;
import vn.dallalio.visualsupportforautism.widget.FancyButton;

/**
 * Passes itself to AdapterChoiceNormal both as the context and as the Listener, so the adapter can
 * call back into this activity.
 */
public class ActivityPreparationChoiceNormal extends AppCompatActivity implements Listener {

    /**
     * Replaced by a new instance when a zip is loaded, so every use reads this field at the time
     * it runs instead of keeping an older reference.
     */
    AdapterChoiceNormal taskAdapter;

    @BindView(R.id.vp_prepare_activity_list)
    RecyclerView preparation_list;
    @BindView(R.id.vp_prepare_activity_add)
    FancyButton preparation_add;
    @BindView(R.id.vp_prepare_activity_option_container)
    LinearLayout option_image_container;
    @BindView(R.id.vp_prepare_activity_start_container)
    LinearLayout start_container;
    @BindView(R.id.vp_prepare_activity_option_container_choice_1)
    ImageView image_choice_1;
    @BindView(R.id.vp_prepare_activity_option_container_choice_2)
    ImageView image_choice_2;
    @BindView(R.id.vp_prepare_activity_option_container_choice_3)
    ImageView image_choice_3;
    @BindView(R.id.vp_prepare_activity_option_container_choice_4)
    ImageView image_choice_4;
    @BindView(R.id.vp_prepare_activity_option_container_choice_5)
    ImageView image_choice_5;
    @BindView(R.id.vp_prepare_activity_option_container_choice_6)
    ImageView image_choice_6;

    @BindView(R.id.btn_save_activity)
    FancyButton btn_save_activity;
    @BindView(R.id.btn_load_activity)
    FancyButton btn_load_activity;
    @BindView(R.id.vp_prepare_activity_start_visual_planning)
    ImageView start_visual_planning;
    @BindView(R.id.vp_choice_options_layout)
    LinearLayout layout_choice_options_first_block;
    @BindView(R.id.vp_choice_seconds_options_layout)
    LinearLayout layout_choice_options_second_block;
    @BindView(R.id.vp_choice_options_parent_first_block)
    LinearLayout parent_choice_first_block;
    @BindView(R.id.vp_choice_options_parent_second_block)
    LinearLayout parent_choice_second_block;

    /**
     * Each option_N field is bound to the view id numbered one lower, and it shows the number N
     * and selects N choice images.
     */
    @BindView(R.id.option_1)
    CircularTextView option_2;
    @BindView(R.id.option_2)
    CircularTextView option_3;
    @BindView(R.id.option_3)
    CircularTextView option_4;
    @BindView(R.id.option_4)
    CircularTextView option_5;
    @BindView(R.id.option_5)
    CircularTextView option_6;

    /**
     * Raised by addTaskAt, set from the adapter when add is tapped, and overwritten on each
     * update_current_position broadcast; the add button stays hidden while it is above 10.
     */
    private int taskCount;
    /**
     * 1-based index of the choice ImageView waiting for a picker result, read in onActivityResult
     * for request 9899; its starting value 0 matches no case there, so no view would be updated.
     */
    private int pendingImageSlot;


    /**
     * Created and registered in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver updateReceiver;

    /**
     * One AnimationSet instance is started on the start container, the option container and the
     * second choice block, so loadAnimation must run before any of them animate.
     */
    AnimationSet slideAnimation;
    /**
     * Holds the number of choices confirmed in the option dialog, from 2 to 6.
     */
    int selectedOption;

    /**
     * The result is cast to AnimationSet, so the animation resource must have a set as its root or
     * this throws ClassCastException.
     */
    private void loadAnimation() {
        slideAnimation = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim.animation_entrance);
    }

    /**
     * Sends an intent with no extras; the receiver registered in onCreate answers it by setting
     * taskCount to the adapter's current item count.
     */
    private void broadcastPositionUpdate() {

        Intent intent = new Intent("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.update_current_position");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Opens a chooser for any image type under request code 9899 and returns true only when
     * launching it did not throw, so callers record a slot only after a picker really opened.
     */
    private boolean pickImage(int position) {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        try {
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 9899);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Gives each of the six choice views a click that opens the picker and records its slot from 1
     * to 6. The slot is written after startActivityForResult returns, which is still before
     * onActivityResult, because that result comes back later on the main thread. onActivityResult
     * clears a view's click listener once its image is set, and the dropped-task handler calls
     * this again to restore picking.
     */
    private void setImageChoiceListeners() {

        image_choice_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // On failure pendingImageSlot keeps its previous value and the user sees an error
                // toast.
                if (pickImage(taskCount)) {
                    pendingImageSlot = 1;
                } else {
                    StyledToast.error(
                            ActivityPreparationChoiceNormal.this, getResources().getString(R.string.app_general_image_picker_error),
                            Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        image_choice_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (pickImage(taskCount)) {
                    pendingImageSlot = 2;
                } else {
                    StyledToast.error(
                            ActivityPreparationChoiceNormal.this, getResources().getString(R.string.app_general_image_picker_error),
                            Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        image_choice_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (pickImage(taskCount)) {
                    pendingImageSlot = 3;
                } else {
                    StyledToast.error(
                            ActivityPreparationChoiceNormal.this, getResources().getString(R.string.app_general_image_picker_error),
                            Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        image_choice_4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (pickImage(taskCount)) {
                    pendingImageSlot = 4;
                } else {
                    StyledToast.error(
                            ActivityPreparationChoiceNormal.this, getResources().getString(R.string.app_general_image_picker_error),
                            Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        image_choice_5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (pickImage(taskCount)) {
                    pendingImageSlot = 5;
                } else {
                    StyledToast.error(
                            ActivityPreparationChoiceNormal.this, getResources().getString(R.string.app_general_image_picker_error),
                            Toast.LENGTH_SHORT, true).show();
                }
            }
        });

        image_choice_6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (pickImage(taskCount)) {
                    pendingImageSlot = 6;
                } else {
                    StyledToast.error(
                            ActivityPreparationChoiceNormal.this, getResources().getString(R.string.app_general_image_picker_error),
                            Toast.LENGTH_SHORT, true).show();
                }
            }
        });
    }

    /**
     * Each option button opens the confirmation dialog with its own number, from 2 to 6.
     */
    private void setOptionListeners() {

        option_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showOptionConfirmDialog(2);
            }
        });

        option_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showOptionConfirmDialog(3);
            }
        });

        option_4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showOptionConfirmDialog(4);
            }
        });

        option_5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showOptionConfirmDialog(5);
            }
        });

        option_6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showOptionConfirmDialog(6);
            }
        });

    }

    /**
     * Styles the five round option buttons labelled 2 to 6, hides the second block so only the
     * option picker shows at first, and then wires the option clicks.
     */
    private void initOptionViews() {

        // Option 1
        option_2.setText(String.valueOf(2));
        // Stroke and fill take hex color strings, and the stroke width is set after both colors.
        option_2.setStrokeColor("#FFEB3B");
        option_2.setSolidColor("#452B7F");
        option_2.setStrokeWidth(2);

        // Option 2
        option_3.setText(String.valueOf(3));
        option_3.setStrokeColor("#FFEB3B");
        option_3.setSolidColor("#452B7F");
        option_3.setStrokeWidth(2);

        // Option 3
        option_4.setText(String.valueOf(4));
        option_4.setStrokeColor("#FFEB3B");
        option_4.setSolidColor("#452B7F");
        option_4.setStrokeWidth(2);

        // Option 4
        option_5.setText(String.valueOf(5));
        option_5.setStrokeColor("#FFEB3B");
        option_5.setSolidColor("#452B7F");
        option_5.setStrokeWidth(2);

        // Option 5
        option_6.setText(String.valueOf(6));
        option_6.setStrokeColor("#FFEB3B");
        option_6.setSolidColor("#452B7F");
        option_6.setStrokeWidth(2);

        // Gone rather than invisible, so the second block takes no space until an option is
        // confirmed.
        parent_choice_second_block.setVisibility(View.GONE);

        setOptionListeners();
    }

    /**
     * On confirm it records the option, reveals that many choice images, swaps the first block for
     * the animated second block and dismisses the dialog. Cancel passes a null listener, so it
     * leaves selectedOption and both blocks as they were.
     */
    private void showOptionConfirmDialog(final int option) {

        final SweetAlertDialog optionDialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);

        optionDialog.setTitleText(optionDialog.getContext().getResources().getString(R.string.app_vp_choice_option_dialog_title));
        // String.format puts the option number into the content template, so the string resource
        // must contain an integer placeholder.
        optionDialog.setContentText(String.format(optionDialog.getContext().getResources().getString(R.string.app_vp_choice_option_dialog_content), option));
        optionDialog.setCancelText(optionDialog.getContext().getResources().getString(R.string.app_general_no));
        optionDialog.setConfirmText(optionDialog.getContext().getResources().getString(R.string.app_general_yes));
        optionDialog.showCancelButton(true);
        optionDialog.setCustomImage(R.drawable.star_6);
        optionDialog.setCancelClickListener(null);
        optionDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                // The field keeps the choice after the dialog closes; the local option is final so
                // the anonymous listener can capture it.
                selectedOption = option;

                showChoiceImagesUpTo(selectedOption);

                parent_choice_first_block.setVisibility(View.GONE);
                parent_choice_second_block.setVisibility(View.VISIBLE);

                parent_choice_second_block.startAnimation(slideAnimation);

                optionDialog.dismiss();
            }
        });

        optionDialog.show();
    }

    /**
     * Makes the first option choice views visible and never hides any. For example, 4 shows
     * choices 1 to 4 and leaves 5 and 6 unchanged, and a value outside 2 to 6 changes nothing.
     */
    private void showChoiceImagesUpTo(int option) {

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

    /**
     * Puts a task with the image vs_[position].jpg at the given position of the list
     * @param position
     */
    private void addTaskAt(int position) {

        // For position 3 this builds id "3", title "3st task", order 3 and the URI
        // <app_image_dir>/vs_3.jpg. Both callers save the bitmap to that path before calling here,
        // so the file exists when the list shows it.
        Task newTask = new Task(Integer.toString(position),
                Integer.toString(position) + "st task",
                position,
                Uri.parse(Parameters.getInstance(ActivityPreparationChoiceNormal.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir") + File.separator + "vs_" + position + ".jpg"),
                false,
                false);

        // Put the task at the given position in the list
        taskAdapter.replaceTask(newTask, position);

        // Set current state
        option_image_container.setVisibility(View.GONE);
        // Brings the add button back, which the add click hid while the placeholder waited for an
        // image.
        preparation_add.setVisibility(View.VISIBLE);

        // Shows and animates the start container as soon as the list holds any task.
        if (taskAdapter.getItemCount() >= 1) {
            start_container.setVisibility(View.VISIBLE);
            start_container.startAnimation(slideAnimation);
        }

        // The next update broadcast overwrites this with the adapter's count. For example, a
        // taskCount of 10 becomes 11 here, and the add button is hidden.
        taskCount += 1;

        if (taskCount > 10) {
            preparation_add.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the add, save, load and start controls; it reads taskAdapter only when a click
     * happens.
     */
    public void setActionListeners() {

        preparation_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // LocalBroadcastManager delivers sendBroadcast asynchronously on the main thread,
                // so the receiver resets taskCount to the adapter's item count only after this
                // click handler returns, when the placeholder below is already in the list. The
                // placeholder itself is built with the count read here, before it is added.
                broadcastPositionUpdate();
                // Read before the placeholder is added. With 3 tasks listed, the placeholder gets
                // id "3" and position 3, and the list grows to 4.
                taskCount = taskAdapter.getItemCount();

                // Create a placeholder task without an image
                Task defaultTask = new Task(Integer.toString(taskCount),
                        Integer.toString(taskCount),
                        taskCount,
                        null,
                        false,
                        false);

                // The full refresh redraws the list so the new placeholder row appears.
                taskAdapter.addTask(defaultTask);
                taskAdapter.notifyDataSetChanged();

                // Reveals the choice images the user drags from. The add button stays hidden until
                // addTaskAt or a removal broadcast shows it again.
                option_image_container.setVisibility(View.VISIBLE);
                option_image_container.startAnimation(slideAnimation);
                preparation_add.setVisibility(View.GONE);

            }
        });

        // Asks for a name and zips the whole image directory under that name into the zip
        // directory.
        btn_save_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = getLayoutInflater();
                // Inflated without a parent because the AlertDialog adds the view to its own
                // container.
                View dialogLayout = inflater.inflate(R.layout.preparation_dialog_name, null);
                final EditText nameInput = dialogLayout.findViewById(R.id.file_name);


                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityPreparationChoiceNormal.this);
                builder.setTitle(R.string.app_vp_save_dialog_title);
                builder.setMessage(R.string.app_vp_preparation_zip_name);
                builder.setView(dialogLayout);
                builder.setNegativeButton(R.string.app_general_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(R.string.app_general_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String typedString = nameInput.getText().toString();
                                // An empty or whitespace-only name becomes null, which throws
                                // below, so the error dialog appears and no zip is written.
                                if (typedString.trim().isEmpty()) {
                                    typedString = null;
                                }

                                try {
                                    if (typedString == null)
                                        throw new IllegalArgumentException("Zip name must not be null");
                                    // The whole app_image_dir is zipped into app_zip_dir as
                                    // <name>.zip. The success toast is shown only when zipDirectory
                                    // returns without throwing.
                                    ZipUtil.zipDirectory(Parameters.getInstance(ActivityPreparationChoiceNormal.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"), Parameters.getInstance(ActivityPreparationChoiceNormal.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_zip_dir") + File.separator + nameInput.getText().toString() + ".zip");
                                    Toast.makeText(ActivityPreparationChoiceNormal.this, nameInput.getText().toString() + ".zip has been saved into SD card", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    // Every failure, whether an empty name or an exception from
                                    // zipDirectory, ends in this same generic error dialog.
                                    AlertDialog.Builder errorDialog = new AlertDialog.Builder(ActivityPreparationChoiceNormal.this)
                                            .setTitle(R.string.app_general_error_text_title)
                                            .setMessage(R.string.app_general_error_text)
                                            .setPositiveButton(R.string.app_general_ok, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    errorDialog.show();
                                }
                            }
                        });
                // The shown dialog is kept so the focus listener below can reach its window.
                Dialog dialog = builder.show();
                nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Forces the soft keyboard open only when the device reports no hardware
                        // keyboard and the dialog window exists.
                        if (hasFocus && getResources().getConfiguration().keyboard == Configuration.KEYBOARD_NOKEYS && dialog.getWindow() != null) {
                            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }
                    }
                });


            }
        });

        // Opens a picker for any MIME type under request code 9897, and onActivityResult unpacks
        // the picked file as a zip.
        btn_load_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                startActivityForResult(intent, 9897);
            }
        });

        start_visual_planning.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // No extras are attached. With CLEAR_TOP, an ActivityExecution already in the task
                // is brought forward and the activities above it are finished.
                final Intent intent = new Intent(ActivityPreparationChoiceNormal.this, ActivityExecution.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);

            }
        });
    }

    /**
     * Starts the list empty, with this activity as both the context and the Listener of the
     * adapter.
     */
    public void setupTaskList() {

        List<Task> tasks = new ArrayList<>();
        taskAdapter = new AdapterChoiceNormal(this, tasks, this);

        // Once delivered, this sets taskCount to 0, since the new adapter holds no tasks.
        broadcastPositionUpdate();

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        preparation_list.setLayoutManager(manager);
        preparation_list.setAdapter(taskAdapter);

        // Listen for drag events on the RecycleView
        preparation_list.setOnDragListener(taskAdapter.createDragListener());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each branch below handles its request only when the result is RESULT_OK; any other
        // result does nothing here.
        super.onActivityResult(requestCode, resultCode, data);

        // The user picked a photo for an option button...
        if (requestCode == 9899 && resultCode == RESULT_OK) {

            // Reached only for request code 9899 with RESULT_OK.
            // A cancelled pick leaves pendingImageSlot and the views as they were.
            try {
                // A null data intent or URI throws here, and the catch below turns that into the
                // unknown-format toast.
                final InputStream imageStream = getApplicationContext().getContentResolver().openInputStream(data.getData());
                // decodeStream returns null for input it cannot decode, which leads to the else
                // branch below.
                Bitmap inputBmp = BitmapFactory.decodeStream(imageStream);
                imageStream.close();

                if (inputBmp != null) {

                    // Save option photo into SD card app
                    String choice_image_file_path = Parameters.getInstance(getApplicationContext()).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_option_dir") + File.separator + "vs_" + pendingImageSlot + ".jpg" ;
                    BitmapUtil.saveBitmap(inputBmp, 80, choice_image_file_path);


                    // Each case runs the same display steps on the view that matches the slot.
                    switch (pendingImageSlot) {
                        case 1:
                            // Loads the saved file, resized and center-cropped to a 400 by 400
                            // square, with a placeholder while it loads. The memory cache is
                            // neither read nor written because later picks overwrite the same file
                            // path, and a cached bitmap would show the old picture.
                            RequestCreator request1 = Picasso.get().load(new File(choice_image_file_path));
                            request1.resize(400, 400);
                            request1.centerCrop();
                            request1.placeholder(R.drawable.error_action);
                            request1.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                            request1.transform(new CircleBorderTransform(400, 5, "#F5F1F1"));
                            request1.into(image_choice_1);

                            // The view carries the saved file's URI as its tag, set before the
                            // touch listener is attached.
                            image_choice_1.setTag(Uri.parse(choice_image_file_path));

                            // Remove click listener from image
                            image_choice_1.setOnClickListener(null);
                            // From here on the view answers touches through VPTouchListener
                            // instead of opening the picker, until setImageChoiceListeners runs
                            // again after a drop.
                            image_choice_1.setOnTouchListener(new VPTouchListener());
                            break;

                        case 2:

                            RequestCreator request2 = Picasso.get().load(new File(choice_image_file_path));
                            request2.resize(400, 400);
                            request2.centerCrop();
                            request2.placeholder(R.drawable.error_action);
                            request2.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                            request2.transform(new CircleBorderTransform(400, 5, "#F5F1F1"));
                            request2.into(image_choice_2);

                            image_choice_2.setTag(Uri.parse(choice_image_file_path));

                            // Remove click listener from image
                            image_choice_2.setOnClickListener(null);
                            image_choice_2.setOnTouchListener(new VPTouchListener());
                            break;

                        case 3:

                            RequestCreator request3 = Picasso.get().load(new File(choice_image_file_path));
                            request3.resize(400, 400);
                            request3.centerCrop();
                            request3.placeholder(R.drawable.error_action);
                            request3.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                            request3.transform(new CircleBorderTransform(400, 5, "#F5F1F1"));
                            request3.into(image_choice_3);

                            image_choice_3.setTag(Uri.parse(choice_image_file_path));

                            // Remove click listener from image
                            image_choice_3.setOnClickListener(null);
                            image_choice_3.setOnTouchListener(new VPTouchListener());
                            break;

                        case 4:

                            RequestCreator request4 = Picasso.get().load(new File(choice_image_file_path));
                            request4.resize(400, 400);
                            request4.centerCrop();
                            request4.placeholder(R.drawable.error_action);
                            request4.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                            request4.transform(new CircleBorderTransform(400, 5, "#F5F1F1"));
                            request4.into(image_choice_4);

                            image_choice_4.setTag(Uri.parse(choice_image_file_path));

                            // Remove click listener from image
                            image_choice_4.setOnClickListener(null);
                            image_choice_4.setOnTouchListener(new VPTouchListener());
                            break;

                        case 5:

                            RequestCreator request5 = Picasso.get().load(new File(choice_image_file_path));
                            request5.resize(400, 400);
                            request5.centerCrop();
                            request5.placeholder(R.drawable.error_action);
                            request5.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                            request5.transform(new CircleBorderTransform(400, 5, "#F5F1F1"));
                            request5.into(image_choice_5);

                            image_choice_5.setTag(Uri.parse(choice_image_file_path));

                            // Remove click listener from image
                            image_choice_5.setOnClickListener(null);
                            image_choice_5.setOnTouchListener(new VPTouchListener());
                            break;

                        case 6:
                            RequestCreator request6 = Picasso.get().load(new File(choice_image_file_path));
                            request6.resize(400, 400);
                            request6.centerCrop();
                            request6.placeholder(R.drawable.error_action);
                            request6.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                            request6.transform(new CircleBorderTransform(400, 5, "#F5F1F1"));
                            request6.into(image_choice_6);

                            image_choice_6.setTag(Uri.parse(choice_image_file_path));

                            // Remove click listener from image
                            image_choice_6.setOnClickListener(null);
                            image_choice_6.setOnTouchListener(new VPTouchListener());
                            break;
                    }

                } else {

                    // Shown when the picked content is not a decodable image; nothing is saved and
                    // no view changes.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.app_general_image_picker_unknown_bitmap_format), Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                // Any exception, such as missing data or a stream that cannot be opened, is logged
                // and shown with the same toast.
                Timber.e(e);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.app_general_image_picker_unknown_bitmap_format), Toast.LENGTH_SHORT).show();
            }
        }

        // Let's add new task with the user photo...
        else if (requestCode == 9898 && resultCode == RESULT_OK) {

            try {

                final InputStream imageStream = getApplicationContext().getContentResolver().openInputStream(data.getData());
                Bitmap inputBmp = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                if (inputBmp != null) {

                    // Falls back to position 0 when no position is stored. A stored 4, for
                    // example, saves the photo as vs_4.jpg and then calls addTaskAt(4).
                    int tmp_position = Parameters.getInstance(this).getInt("vn.dallalio.visualsupportforautism.visual_planning.edit_activity_tmp_position", 0);

                    // Save photo into SD card app
                    BitmapUtil.saveBitmap(inputBmp, 80, Parameters.getInstance(getApplicationContext()).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir") + File.separator + "vs_" + tmp_position + ".jpg" );

                    // Add the new task
                    addTaskAt(tmp_position);
                } else {

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.app_general_image_picker_unknown_bitmap_format), Toast.LENGTH_SHORT).show();
                }



            } catch (Exception e) {
                Timber.e(e);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.app_general_image_picker_unknown_bitmap_format), Toast.LENGTH_SHORT).show();
            }
        }

        // The picked zip is unpacked into app_image_dir and the list is rebuilt from its files
        else if (requestCode == 9897 && resultCode == RESULT_OK) {

            try {
                // On Android the unzip call receives a Handler created on the main thread, because
                // onActivityResult runs there.
                String imageDir = Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir");
                // A loaded plan replaces the one on screen.
                FileUtil.deleteDirectory(this, imageDir);
                ZipUtil.unzip(this, new Handler(), FileUtil.getPathFromUri(this, data.getData()), imageDir);

                List<Task> loadedTasks = new ArrayList<>();
                // Tasks follow the order returned by getFilePaths, and each takes the list size
                // before it is added. Three files, for example, give ids and positions 0, 1 and 2.
                for (String path : FileUtil.getFilePaths(imageDir)) {
                    loadedTasks.add(new Task(Integer.toString(loadedTasks.size()), Integer.toString(loadedTasks.size()), loadedTasks.size(), Uri.parse(path), false, false));
                }
                // The adapter is rebuilt around the loaded list, with the same context and
                // Listener as in setupTaskList.
                taskAdapter = new AdapterChoiceNormal(this, loadedTasks, this);
                preparation_list.setAdapter(taskAdapter);
                start_container.setVisibility(View.VISIBLE);
                // Once delivered, this sets taskCount to the loaded task count.
                broadcastPositionUpdate();
            } catch (Exception e) {
                // A failure is only logged, and the user sees no message.
                Timber.e(e);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        /**
         * Init Language
         */
        Parameters config = Parameters.getInstance(ActivityPreparationChoiceNormal.this);
        // Falls back to "it" when no language has been stored.
        String defaultLanguage = config.getString("vn.dallalio.visualsupportforautism.language", "it");

        // Runs before super.onCreate and setContentView so the layout and strings load in the
        // chosen locale.
        AppUtil.setLocale(this, defaultLanguage);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preparation_choice_normal);
        // Must come after setContentView, because binding looks up the views in the inflated
        // layout, and before any bound field is used.
        ButterKnife.bind(this);

        // Create the app image dirs
        FileUtil.createDirectory(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
        // The list starts empty: no picture of an earlier plan may stay to be run.
        FileUtil.deleteDirectory(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
        // Choice images are written here, separate from the task images, so clearing the task
        // directory leaves them alone.
        FileUtil.createDirectory(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_option_dir"));

        // loadAnimation runs first so slideAnimation exists before any click can start it.
        // initOptionViews hides the second block, and the two listener setups follow
        // setupTaskList.
        loadAnimation();
        initOptionViews();
        setupTaskList();
        setActionListeners();
        setImageChoiceListeners();

        // Lists the four local actions the receiver handles; any other action is not delivered to
        // it.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.update_current_position");
        iFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.remove_all_tasks");
        iFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.remove_a_task");
        iFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.activity_choice_get_task_dropped");

        updateReceiver = new BroadcastReceiver() {

            // Each action is tested in its own if, and an intent has one action, so at most one
            // block runs per broadcast.
            public void onReceive(Context context, Intent intent) {

                // Only handler for removing task
                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.remove_a_task".equals(intent.getAction()) &&
                        intent.getBooleanExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_TASK_STATUS", false)) {

                    // No item left in list
                    if (taskAdapter.getItemCount() == 0) {

                        // Hide second block
                        start_container.setVisibility(View.GONE);
                    }

                    if (taskAdapter.getItemCount() == 9) {

                        preparation_add.setVisibility(View.VISIBLE);
                    }

                    // Show first block and add task button
                    preparation_add.setVisibility(View.VISIBLE);
                    // Hides the choice images, so any pending placeholder flow must start again
                    // from the add button.
                    option_image_container.setVisibility(View.GONE);

                    // Sent again so taskCount follows the shorter list once the broadcast is
                    // delivered.
                    broadcastPositionUpdate();
                }

                // Only handler for removing all tasks
                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.remove_all_tasks".equals(intent.getAction()) &&
                        intent.getBooleanExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_ALL_TASKS_STATUS", false)) {

                    // Hide second block
                    start_container.setVisibility(View.GONE);

                    // Show first block and add task button
                    preparation_add.setVisibility(View.VISIBLE);
                    // Puts the screen back in its empty state, with only the add button showing.
                    option_image_container.setVisibility(View.GONE);

                    // Once delivered, this sets taskCount to the adapter's count after everything
                    // was removed.
                    broadcastPositionUpdate();
                }

                // Only handler for updating position
                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.update_current_position".equals(intent.getAction())) {

                    // Override task count
                    taskCount = taskAdapter.getItemCount();
                }

                // Only handler for dropped tasks
                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.activity_choice_get_task_dropped".equals(intent.getAction())) {

                    // Logs the dropped image's URI string at debug level.
                    Timber.d(intent.getStringExtra("uri"));


                    // Falls back to position 0 when the sender gives no position.
                    int position = intent.getIntExtra("position", 0);

                    // Writes the dropped image as vs_<position>.jpg in the task directory before
                    // addTaskAt builds a task that points at that path; position 2, for example,
                    // writes vs_2.jpg.
                    BitmapUtil.saveBitmapFromUri(intent.getStringExtra("uri"),
                            60,
                            Parameters.getInstance(ActivityPreparationChoiceNormal.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir") + File.separator + "vs_" + position + ".jpg");

                    addTaskAt(position);
                    // Re-enable picking images for the choices
                    setImageChoiceListeners();

                }

            }
        };

        // LocalBroadcastManager delivers these intents only within this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, iFilter);
    }

    @Override
    public void onDestroy() {
        // Unregistering in the lifecycle callback opposite to onCreate stops the manager from
        // keeping this destroyed activity's receiver.
        super.onDestroy();

        // unregister updateReceiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }
}
