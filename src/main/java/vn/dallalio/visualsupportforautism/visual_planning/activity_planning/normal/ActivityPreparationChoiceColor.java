/*
 * An Android screen for building a visual plan from a list of task pictures and a row of 2 to 6
 * choice pictures. The user picks a count, confirms it in a dialog, and fills the revealed slots
 * through an image picker; each picture is saved as vs_<slot>.jpg in the option folder. Tasks
 * start as placeholder rows from the add button and get their picture when a task-dropped local
 * broadcast arrives: the dropped image is saved as vs_<position>.jpg in the image folder and the
 * placeholder is replaced. The field currentPosition is shared between the button, addTask and the
 * receiver, and is kept equal to the adapter's row count through a broadcast the activity sends to
 * itself. The image folder can be zipped under a typed name or replaced by unpacking a chosen zip,
 * and the start button opens the execution screen.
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;

import toast.styled.core.StyledToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import timber.log.Timber;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import cn.pedant.SweetAlert.OptAnimationLoader;
import vn.dallalio.visualsupportforautism.transform.CircleBorderTransform;
import vn.dallalio.visualsupportforautism.util.AppUtil;
import vn.dallalio.visualsupportforautism.util.BitmapUtil;
import vn.dallalio.visualsupportforautism.util.FileUtil;
import vn.dallalio.visualsupportforautism.util.ZipUtil;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.adapter.AdapterChoiceColor;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.listener.Listener;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.listener.VPTouchListener;
import vn.dallalio.visualsupportforautism.visual_planning.model.Task;
import vn.dallalio.visualsupportforautism.widget.CircularTextView;
import vn.dallalio.visualsupportforautism.widget.FancyButton;

/**
 * The activity is handed to its adapter both as the context and as the third constructor argument,
 * which is the Listener it implements.
 */
public class ActivityPreparationChoiceColor extends AppCompatActivity implements Listener {

    /**
     * The first block holds the count buttons and the second holds the picture slots; setupOptions
     * hides the second, and the confirm callback in showOptionDialog swaps them.
     */
    @BindView(R.id.parent_choice_first_block)
    LinearLayout parent_choice_first_block;
    @BindView(R.id.parent_choice_second_block)
    LinearLayout parent_choice_second_block;
    @BindView(R.id.layout_choice_options_first_block)
    LinearLayout layout_choice_options_first_block;
    @BindView(R.id.layout_choice_options_second_block)
    LinearLayout layout_choice_options_second_block;
    /**
     * Each count button opens showOptionDialog with its own number, so option_4 asks to confirm 4
     * slots.
     */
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
    /**
     * Slots 1 to 6 start hidden in the layout until showImageChoices reveals the first N. A click
     * opens the picker until a picture is set, and then the click listener is cleared and a
     * VPTouchListener is attached.
     */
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
    /**
     * Opens the execution screen; its container is made visible once the list has at least one
     * task or a zip has been loaded.
     */
    @BindView(R.id.start_visual_planning)
    ImageView start_visual_planning;

    @BindView(R.id.start_container)
    LinearLayout start_container;
    @BindView(R.id.preparation_list)
    RecyclerView preparation_list;
    @BindView(R.id.btn_save_activity)
    FancyButton btn_save_activity;
    @BindView(R.id.btn_load_activity)
    FancyButton btn_load_activity;

    /**
     * Hidden while a placeholder row waits for its picture, and hidden after addTask once
     * currentPosition passes 10.
     */
    @BindView(R.id.preparation_add)
    FancyButton preparation_add;
    /**
     * Shown together with a new placeholder row and hidden again by addTask or by either remove
     * broadcast.
     */
    @BindView(R.id.option_image_container)
    LinearLayout option_image_container;

    /**
     * The receiver and the add button read this adapter's count, and a loaded zip replaces it with
     * a new adapter instance.
     */
    AdapterChoiceColor taskAdapter;


    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    BroadcastReceiver updateReceiver;

    /**
     * One animation object is started on several views; it is loaded in onCreate before any setup
     * method can use it.
     */
    AnimationSet entranceAnimation;
    /**
     * Index of the next task row. The add button and the update broadcast set it to the row count,
     * and addTask adds one to it.
     */
    private int currentPosition;

    /**
     * Set to the confirmed count in the dialog's confirm callback.
     */
    int selectedOptionCount;
    /**
     * Set when a slot's click starts the picker, and read when the 9899 result arrives to name the
     * file and choose the slot. For example, tapping slot 3 saves the picture as vs_3.jpg and
     * loads it into image_choice_3.
     */
    private int selectedImageIndex;

    /**
     * The task is built from position, but the field currentPosition is what gets incremented.
     * For position 2 the task gets id "2", title "2st task"
     * and the Uri <app_image_dir>/vs_2.jpg. It replaces the placeholder that preparation_add put
     * in that slot.
     */
    private void addTask(int position) {
        // With position 4 this path is the app_image_dir value, then the separator, then vs_4.jpg,
        // which is the same name the dropped-task and 9898 branches save the picture under just
        // before calling here.
        Uri uri = Uri.parse(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir")
                + File.separator + "vs_" + position + ".jpg");
        Task newTask = new Task(
                Integer.toString(position),
                Integer.toString(position) + "st task",
                position,
                uri,
                false, false);
        // The row at `position` is replaced rather than appended, so the placeholder made by the
        // add button for that index takes this picture.
        this.taskAdapter.replaceTask(newTask, position);
        // The choice slots are hidden again and the add button returns, so only one placeholder
        // row is waiting at a time.
        this.option_image_container.setVisibility(View.GONE);
        this.preparation_add.setVisibility(View.VISIBLE);
        // Once at least one task exists, the planning can be started
        if (this.taskAdapter.getItemCount() >= 1) {
            start_container.setVisibility(View.VISIBLE);
            start_container.startAnimation(entranceAnimation);
        }
        // For example, addTask(10) leaves currentPosition at 11, which passes the check below and
        // hides the add button.
        this.currentPosition++;
        // No more tasks can be added once the current position is above 10
        if (this.currentPosition > 10)
            this.preparation_add.setVisibility(View.GONE);
    }

    /**
     * The cast requires the animation resource to have a set as its root element, or a
     * ClassCastException is thrown here during onCreate.
     */
    private void loadEntranceAnimation() {
        entranceAnimation = (AnimationSet) OptAnimationLoader
                .loadAnimation(this, R.anim.animation_entrance);
    }


    /**
     * Returns true once the chooser has been started and false if starting it throws, after
     * logging the exception. The request code 9899 sends the picked image to the slot branch of
     * onActivityResult.
     */
    private boolean launchImagePicker(int position) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        try {
            startActivityForResult(Intent.createChooser(intent,
                    getResources().getString(R.string.app_vp_preparation_image_picker_title))
                    , 9899);
            return true;
        } catch (Exception e) {
            Timber.e(e);
            return false;
        }
    }

    /**
     * Six listeners differ only in the index they record. The method is called again after each
     * dropped task, which gives every slot a click listener again, including slots whose click
     * listener was cleared after their picture was set.
     */
    private void setImageChoiceListeners() {
        this.image_choice_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is recorded only when the picker started, so on failure the toast is
                // shown and the previous index stays.
                if (ActivityPreparationChoiceColor.this.launchImagePicker(currentPosition))
                    selectedImageIndex = 1;
                else {
                    StyledToast.warning(ActivityPreparationChoiceColor.this,
                            getResources().getString(R.string.app_general_image_picker_error),
                            Toast.LENGTH_SHORT, true).show();
                }
            }
        });
        this.image_choice_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityPreparationChoiceColor.this.launchImagePicker(currentPosition))
                    selectedImageIndex = 2;
                else {
                    StyledToast.warning(ActivityPreparationChoiceColor.this,
                            getResources().getString(R.string.app_general_image_picker_error),
                            Toast.LENGTH_SHORT, true).show();
                }
            }
        });
        this.image_choice_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityPreparationChoiceColor.this.launchImagePicker(currentPosition))
                    selectedImageIndex = 3;
                else {
                    StyledToast.warning(ActivityPreparationChoiceColor.this,
                            getResources().getString(R.string.app_general_image_picker_error),
                            Toast.LENGTH_SHORT, true).show();
                }
            }
        });
        this.image_choice_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityPreparationChoiceColor.this.launchImagePicker(currentPosition))
                    selectedImageIndex = 4;
                else {
                    StyledToast.warning(ActivityPreparationChoiceColor.this,
                            getResources().getString(R.string.app_general_image_picker_error),
                            Toast.LENGTH_SHORT, true).show();
                }
            }
        });
        this.image_choice_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityPreparationChoiceColor.this.launchImagePicker(currentPosition))
                    selectedImageIndex = 5;
                else {
                    StyledToast.warning(ActivityPreparationChoiceColor.this,
                            getResources().getString(R.string.app_general_image_picker_error),
                            Toast.LENGTH_SHORT, true).show();
                }
            }
        });
        this.image_choice_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityPreparationChoiceColor.this.launchImagePicker(currentPosition))
                    selectedImageIndex = 6;
                else {
                    StyledToast.warning(ActivityPreparationChoiceColor.this,
                            getResources().getString(R.string.app_general_image_picker_error),
                            Toast.LENGTH_SHORT, true).show();
                }
            }
        });
    }

    /**
     * Each count button passes its own fixed number, from 2 to 6, to the confirmation dialog.
     */
    private void setOptionListeners() {
        option_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionDialog(2);
            }
        });
        option_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionDialog(3);
            }
        });
        option_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionDialog(4);
            }
        });
        option_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionDialog(5);
            }
        });
        option_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionDialog(6);
            }
        });
    }

    /**
     * Every count button gets the same stroke, fill and width and shows its own number. The slot
     * block is hidden here so that the user sees only the count buttons until a count is
     * confirmed.
     */
    private void setupOptions() {
        this.option_2.setText(String.valueOf(2));
        this.option_2.setStrokeColor("#FFEB3B");
        this.option_2.setSolidColor("#452B7F");
        this.option_2.setStrokeWidth(2);

        this.option_3.setText(String.valueOf(3));
        this.option_3.setStrokeColor("#FFEB3B");
        this.option_3.setSolidColor("#452B7F");
        this.option_3.setStrokeWidth(2);

        this.option_4.setText(String.valueOf(4));
        this.option_4.setStrokeColor("#FFEB3B");
        this.option_4.setSolidColor("#452B7F");
        this.option_4.setStrokeWidth(2);

        this.option_5.setText(String.valueOf(5));
        this.option_5.setStrokeColor("#FFEB3B");
        this.option_5.setSolidColor("#452B7F");
        this.option_5.setStrokeWidth(2);

        this.option_6.setText(String.valueOf(6));
        this.option_6.setStrokeColor("#FFEB3B");
        this.option_6.setSolidColor("#452B7F");
        this.option_6.setStrokeWidth(2);

        this.parent_choice_second_block.setVisibility(View.GONE);
        setOptionListeners();
    }

    /**
     * Only the "yes" callback acts. It reveals `optionCount` image slots, records the count, and
     * swaps the count block for the slot block with the entrance animation.
     */
    private void showOptionDialog(final int optionCount) {
        // The dialog is declared final so its confirm callback can dismiss it.
        final SweetAlertDialog optionDialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        optionDialog.setTitleText(optionDialog.getContext().getResources().getString(R.string.app_vp_choice_option_dialog_title));
        // The content text is a resource format string that takes the count as its single
        // argument.
        optionDialog.setContentText(String.format(
                optionDialog.getContext().getResources().getString(R.string.app_vp_choice_option_dialog_content), optionCount));
        optionDialog.setCancelText(optionDialog.getContext().getResources().getString(R.string.app_general_no));
        optionDialog.setConfirmText(optionDialog.getContext().getResources().getString(R.string.app_general_yes));
        optionDialog.showCancelButton(true);
        optionDialog.setCustomImage(R.drawable.ic_question_answer_black_54dp);
        // No cancel action is attached, so declining leaves both blocks and the slots as they
        // were.
        optionDialog.setCancelClickListener(null);
        optionDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // showImageChoices only makes slots visible and never hides them; after the
                // confirm callback the count block is hidden, so the count can't be picked a
                // second time here.
                ActivityPreparationChoiceColor.this.showImageChoices(optionCount);
                selectedOptionCount = optionCount;
                ActivityPreparationChoiceColor.this.parent_choice_first_block.setVisibility(View.GONE);
                ActivityPreparationChoiceColor.this.parent_choice_second_block.setVisibility(View.VISIBLE);
                ActivityPreparationChoiceColor.this.parent_choice_second_block.startAnimation(entranceAnimation);
                optionDialog.dismiss();
            }
        });
        optionDialog.show();
    }

    /**
     * Sent through LocalBroadcastManager. This activity's own receiver answers it by resetting currentPosition
     * to the adapter's item count.
     */
    private void broadcastPositionUpdate() {
        // This action string must match the filter added in onCreate, or the receiver never
        // recomputes currentPosition.
        Intent update = new Intent("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.update_current_position");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(update);
    }

    /**
     * Each case reveals slots 1 to N: a count of 4 shows slots 1 to 4 and leaves 5 and 6 as the
     * layout set them. Any count outside 2 to 6 changes nothing.
     */
    private void showImageChoices(int optionCount) {
        switch (optionCount) {
            case 2:
                this.image_choice_1.setVisibility(View.VISIBLE);
                this.image_choice_2.setVisibility(View.VISIBLE);
                break;
            case 3:
                this.image_choice_1.setVisibility(View.VISIBLE);
                this.image_choice_2.setVisibility(View.VISIBLE);
                this.image_choice_3.setVisibility(View.VISIBLE);
                break;
            case 4:
                this.image_choice_1.setVisibility(View.VISIBLE);
                this.image_choice_2.setVisibility(View.VISIBLE);
                this.image_choice_3.setVisibility(View.VISIBLE);
                this.image_choice_4.setVisibility(View.VISIBLE);
                break;
            case 5:
                this.image_choice_1.setVisibility(View.VISIBLE);
                this.image_choice_2.setVisibility(View.VISIBLE);
                this.image_choice_3.setVisibility(View.VISIBLE);
                this.image_choice_4.setVisibility(View.VISIBLE);
                this.image_choice_5.setVisibility(View.VISIBLE);
                break;
            case 6:
                this.image_choice_1.setVisibility(View.VISIBLE);
                this.image_choice_2.setVisibility(View.VISIBLE);
                this.image_choice_3.setVisibility(View.VISIBLE);
                this.image_choice_4.setVisibility(View.VISIBLE);
                this.image_choice_5.setVisibility(View.VISIBLE);
                this.image_choice_6.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    // ACTIONS
    public void setupButtons() {
        preparation_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The broadcast arrives only later, so currentPosition is recomputed here from the
                // adapter count rather than taken from the field's old value.
                broadcastPositionUpdate();
                currentPosition = taskAdapter.getItemCount();
                // A placeholder with a null Uri whose title equals its id. For example, with 3
                // rows already in the list it gets id "3" and position 3.
                Task newTask = new Task(
                        Integer.toString(currentPosition),
                        Integer.toString(currentPosition),
                        currentPosition,
                        null,
                        false, false);
                taskAdapter.addTask(newTask);
                // The whole list is redrawn after the append, so the new placeholder row shows at
                // once.
                taskAdapter.notifyDataSetChanged();
                option_image_container.setVisibility(View.VISIBLE);
                option_image_container.startAnimation(entranceAnimation);

                // Hidden until addTask or a remove broadcast shows it again, so a second
                // placeholder can't be added before the first gets its picture.
                preparation_add.setVisibility(View.GONE);
            }
        });

        // Asks for a name and zips the whole image folder into the zip folder under that name.
        btn_save_activity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Inflated with no parent because the AlertDialog.Builder attaches it through
                // setView.
                final View dialogView = ActivityPreparationChoiceColor.this.getLayoutInflater()
                        .inflate(R.layout.content_zip_name, null);
                final EditText editText = dialogView.findViewById(R.id.tvVisualPlanningZipName);

                AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityPreparationChoiceColor.this);
                dialog.setTitle(R.string.app_vp_save_dialog_title);
                dialog.setMessage(R.string.app_vp_preparation_zip_name);
                dialog.setView(dialogView);
                dialog.setNegativeButton(R.string.app_general_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                dialog.setPositiveButton(R.string.app_general_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String zipName = editText.getText().toString();
                        // A name that is empty or only spaces becomes null and is turned into an
                        // exception below, so it ends in the error dialog instead of a zip named
                        // ".zip".
                        if (zipName.trim().isEmpty()) {
                            zipName = null;
                        }
                        try {
                            if (zipName == null)
                                throw new IllegalArgumentException("Zip name must not be null");

                            // The archive name uses the untrimmed text from the field. For a field
                            // text of "morning" the target is the app_zip_dir value, then the
                            // separator, then morning.zip.
                            ZipUtil.zipDirectory(
                                    Parameters.getInstance(ActivityPreparationChoiceColor.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"),
                                    Parameters.getInstance(ActivityPreparationChoiceColor.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_zip_dir") + File.separator +
                                            editText.getText().toString() + ".zip");
                            Toast.makeText(ActivityPreparationChoiceColor.this, editText.getText().toString() + ".zip has been saved into SD card", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            // Any failure from the name check or from zipping is shown as one
                            // generic error dialog; the exception itself is not logged.
                            AlertDialog.Builder errorDialog = new AlertDialog.Builder(ActivityPreparationChoiceColor.this);
                            errorDialog.setTitle(R.string.app_general_error_text_title)
                                    .setMessage(R.string.app_general_error_text)
                                    .setPositiveButton(R.string.app_general_accept, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                });
                // The shown dialog is kept so the focus listener can reach its window.
                final Dialog dialogShow = dialog.show();

                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        // The soft keyboard is forced visible only when the field gains focus on a
                        // device whose configuration reports no hardware keyboard, and only when
                        // the dialog has a window.
                        if (hasFocus && ActivityPreparationChoiceColor.this.getResources().getConfiguration()
                                .keyboard == Configuration.KEYBOARD_NOKEYS && dialogShow.getWindow() != null)
                            dialogShow.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                });
            }
        });

        // Any file type can be picked; the result arrives in onActivityResult under request code
        // 9897, which treats the file as a zip.
        btn_load_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                startActivityForResult(intent, 9897);
            }
        });


        start_visual_planning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NEW_TASK together with CLEAR_TOP: if the execution activity is already in the
                // back stack, the activities above it are finished instead of a second copy being
                // stacked on top.
                Intent startIntent = new Intent(ActivityPreparationChoiceColor.this, ActivityExecutionWithChoiceColor.class);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(startIntent);
            }
        });

    }

    /**
     * Starts with an empty list and attaches the adapter's drag listener to the RecyclerView, so
     * drops onto the list are handled by the adapter.
     */
    public void setupTaskList() {
        taskAdapter = new AdapterChoiceColor(this, new ArrayList<Task>(), this);
        broadcastPositionUpdate();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        this.preparation_list.setLayoutManager(mLayoutManager);
        this.preparation_list.setAdapter(taskAdapter);
        this.preparation_list.setOnDragListener(taskAdapter.createDragListener());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any request code other than 9899, 9898 or 9897, and any result that is not
        // RESULT_OK, change nothing in this screen.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9899 && resultCode == RESULT_OK) {
            try {
                // A null `data`, an unreadable Uri or a failed save lands in the catch below. It
                // goes to Timber.e and the slots stay as they were.
                final Uri imageUri = data.getData();
                final InputStream imageStream = getApplicationContext().
                        getContentResolver().openInputStream(imageUri);
                // decodeStream returns null when the bytes are not an image format it can read,
                // which leads to the toast below and no file being saved.
                Bitmap optionBitmap = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                if (optionBitmap == null) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.app_general_image_picker_unknown_bitmap_format),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The slot index names the file, so picking again for the same slot overwrites
                    // the earlier vs_<slot>.jpg in the option folder.
                    String imagePath = Parameters.getInstance(getApplicationContext())
                            .getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_option_dir")
                            + File.separator + "vs_" + this.selectedImageIndex + ".jpg";
                    // Saved at quality 80 before the switch, so Picasso below loads the saved file
                    // and not the picked Uri.
                    BitmapUtil.saveBitmap(optionBitmap, 80, imagePath);
                    switch (this.selectedImageIndex) {
                        case 1:
                            // Resized and cropped to 400 by 400, drawn as a circle with a 5-pixel
                            // border, and kept out of Picasso's memory cache so a file rewritten
                            // at the same path is read fresh.
                            RequestCreator imageCreator_1 = Picasso.get()
                                    .load(new File(imagePath));
                            imageCreator_1.resize(400, 400);
                            imageCreator_1.centerCrop();
                            imageCreator_1.placeholder(R.drawable.ic_face_black_24dp);
                            imageCreator_1.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                            imageCreator_1.transform(
                                    new CircleBorderTransform(400, 5, "#F5F1F1"));
                            imageCreator_1.into(image_choice_1);
                            // The tag carries the saved file's Uri, and the click listener is
                            // replaced by a touch listener so the slot no longer reopens the
                            // picker.
                            this.image_choice_1.setTag(Uri.parse(imagePath));
                            this.image_choice_1.setOnClickListener(null);
                            this.image_choice_1.setOnTouchListener(new VPTouchListener());
                            break;
                        case 2:
                            RequestCreator imageCreator_2 = Picasso.get()
                                    .load(new File(imagePath));
                            imageCreator_2.resize(400, 400);
                            imageCreator_2.centerCrop();
                            imageCreator_2.placeholder(R.drawable.ic_face_black_24dp);
                            imageCreator_2.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                            imageCreator_2.transform(
                                    new CircleBorderTransform(400, 5, "#F5F1F1"));
                            imageCreator_2.into(image_choice_2);
                            this.image_choice_2.setTag(Uri.parse(imagePath));
                            this.image_choice_2.setOnClickListener(null);
                            this.image_choice_2.setOnTouchListener(new VPTouchListener());
                            break;
                        case 3:
                            RequestCreator imageCreator_3 = Picasso.get()
                                    .load(new File(imagePath));
                            imageCreator_3.resize(400, 400);
                            imageCreator_3.centerCrop();
                            imageCreator_3.placeholder(R.drawable.ic_face_black_24dp);
                            imageCreator_3.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                            imageCreator_3.transform(
                                    new CircleBorderTransform(400, 5, "#F5F1F1"));
                            imageCreator_3.into(image_choice_3);
                            this.image_choice_3.setTag(Uri.parse(imagePath));
                            this.image_choice_3.setOnClickListener(null);
                            this.image_choice_3.setOnTouchListener(new VPTouchListener());
                            break;
                        case 4:
                            RequestCreator imageCreator_4 = Picasso.get()
                                    .load(new File(imagePath));
                            imageCreator_4.resize(400, 400);
                            imageCreator_4.centerCrop();
                            imageCreator_4.placeholder(R.drawable.ic_face_black_24dp);
                            imageCreator_4.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                            imageCreator_4.transform(
                                    new CircleBorderTransform(400, 5, "#F5F1F1"));
                            imageCreator_4.into(image_choice_4);
                            this.image_choice_4.setTag(Uri.parse(imagePath));
                            this.image_choice_4.setOnClickListener(null);
                            this.image_choice_4.setOnTouchListener(new VPTouchListener());
                            break;
                        case 5:
                            RequestCreator imageCreator_5 = Picasso.get()
                                    .load(new File(imagePath));
                            imageCreator_5.resize(400, 400);
                            imageCreator_5.centerCrop();
                            imageCreator_5.placeholder(R.drawable.ic_face_black_24dp);
                            imageCreator_5.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                            imageCreator_5.transform(
                                    new CircleBorderTransform(400, 5, "#F5F1F1"));
                            imageCreator_5.into(image_choice_5);
                            this.image_choice_5.setTag(Uri.parse(imagePath));
                            this.image_choice_5.setOnClickListener(null);
                            this.image_choice_5.setOnTouchListener(new VPTouchListener());
                            break;
                        case 6:
                            RequestCreator imageCreator_6 = Picasso.get()
                                    .load(new File(imagePath));
                            imageCreator_6.resize(400, 400);
                            imageCreator_6.centerCrop();
                            imageCreator_6.placeholder(R.drawable.ic_face_black_24dp);
                            imageCreator_6.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                            imageCreator_6.transform(
                                    new CircleBorderTransform(400, 5, "#F5F1F1"));
                            imageCreator_6.into(image_choice_6);
                            this.image_choice_6.setTag(Uri.parse(imagePath));
                            this.image_choice_6.setOnClickListener(null);
                            this.image_choice_6.setOnTouchListener(new VPTouchListener());
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        } else if (requestCode == 9898 && resultCode == RESULT_OK) {
            try {
                // Same decode path as the slot branch, but the picture becomes a task row: the
                // saved position comes from the Parameters store.
                final Uri imageUri = data.getData();
                final InputStream imageStream = getApplicationContext().
                        getContentResolver().openInputStream(imageUri);
                Bitmap optionBitmap = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
                if (optionBitmap == null) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.app_general_image_picker_unknown_bitmap_format),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Falls back to position 0 when the stored key is absent.
                    int currentImagePosition = Parameters.getInstance(this).getInt("vn.dallalio.visualsupportforautism.visual_planning.edit_activity_tmp_position", 0);
                    // Saved as vs_<position>.jpg in the image folder, the file name that addTask
                    // builds its Uri from on the next line.
                    BitmapUtil.saveBitmap(optionBitmap, 80,
                            Parameters.getInstance(getApplicationContext())
                                    .getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir") + File.separator + "vs_" + currentImagePosition + ".jpg");
                    addTask(currentImagePosition);
                }
            } catch (Exception e) {
                Timber.e(e);
            }
        } else if (requestCode == 9897 && resultCode == RESULT_OK) {
            // The picked zip is unpacked into app_image_dir and the list is rebuilt from its files
            try {
                // The image folder is emptied first and then filled from the chosen zip.
                String imageDir = Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir");
                // A loaded plan replaces the one on screen.
                FileUtil.deleteDirectory(this, imageDir);
                // The picked document Uri is turned into a file path before unzipping into the
                // image folder.
                ZipUtil.unzip(this, new Handler(), FileUtil.getPathFromUri(this, data.getData()), imageDir);
                ArrayList<Task> loadedTasks = new ArrayList<>();
                // Rows are numbered in the order the folder listing returns them: three files give
                // ids "0", "1" and "2" with positions 0 to 2.
                for (String path : FileUtil.getFilePaths(imageDir)) {
                    loadedTasks.add(new Task(Integer.toString(loadedTasks.size()), Integer.toString(loadedTasks.size()), loadedTasks.size(), Uri.parse(path), false, false));
                }
                // A new adapter holding the loaded rows replaces the old one in the RecyclerView.
                taskAdapter = new AdapterChoiceColor(this, loadedTasks, this);
                this.preparation_list.setAdapter(taskAdapter);
                start_container.setVisibility(View.VISIBLE);
                // Makes currentPosition equal the loaded row count once the broadcast is
                // delivered, so the next added row follows the loaded ones.
                broadcastPositionUpdate();
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The locale is set before super.onCreate and setContentView so that the layout and
        // strings are loaded in the stored language, "it" when none is stored.
        AppUtil.setLocale(this,
                Parameters.getInstance(this)
                        .getString("vn.dallalio.visualsupportforautism.language",
                                "it"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_preparation_choice_color);
        // Binding must follow setContentView, since the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // Create application folder
        FileUtil.createDirectory(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
        // The list starts empty: no picture of an earlier plan may stay to be run.
        FileUtil.deleteDirectory(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
        // The option folder is not cleared, so slot files from an earlier session remain until the
        // same slot is picked again.
        FileUtil.createDirectory(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_option_dir"));
        // The animation is loaded before the setup methods that start it on views.
        this.loadEntranceAnimation();
        this.setupOptions();
        this.setupTaskList();
        this.setupButtons();
        this.setImageChoiceListeners();
        // The filter takes four actions, and each is handled in its own branch of onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.update_current_position");
        filter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.remove_all_tasks");
        filter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.remove_a_task");
        filter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.activity_choice_get_task_dropped");
        this.updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Acts only when the removal reports success through its boolean extra, which
                // defaults to false.
                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.remove_a_task".equals(intent.getAction()) &&
                        intent.getBooleanExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_TASK_STATUS", false)) {
                    // With no rows left, the start button is hidden.
                    if (taskAdapter.getItemCount() == 0)
                        start_container.setVisibility(View.GONE);
                    if (taskAdapter.getItemCount() == 9)
                        preparation_add.setVisibility(View.VISIBLE);
                    // The add button comes back and the slots are hidden, and then currentPosition
                    // is recomputed from the new count.
                    preparation_add.setVisibility(View.VISIBLE);
                    option_image_container.setVisibility(View.GONE);
                    broadcastPositionUpdate();
                }
                // Also gated on its own success extra; it hides the start button, shows the add
                // button and resets currentPosition, which becomes 0 when the list is empty.
                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.remove_all_tasks".equals(intent.getAction()) &&
                        intent.getBooleanExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_ALL_TASKS_STATUS", false)) {
                    start_container.setVisibility(View.GONE);
                    preparation_add.setVisibility(View.VISIBLE);
                    option_image_container.setVisibility(View.GONE);
                    broadcastPositionUpdate();
                }

                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.update_current_position".equals(intent.getAction())) {
                    // This is how currentPosition is kept equal to the row count after adds,
                    // removals and loads.
                    currentPosition = taskAdapter.getItemCount();
                }
                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.activity_choice_get_task_dropped".equals(intent.getAction())) {
                    Timber.d(intent.getStringExtra("uri"));
                    // A missing position extra falls back to 0, so the picture would go to the
                    // first row.
                    int taskPosition = intent.getIntExtra("position", 0);
                    // Saved at quality 60 under the row's index. For example, position 2 writes
                    // vs_2.jpg, which addTask then uses as the Uri of a task titled "2st task".
                    BitmapUtil.saveBitmapFromUri(intent.getStringExtra("uri"), 60,
                            Parameters.getInstance(ActivityPreparationChoiceColor.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir") + File.separator + "vs_" + taskPosition + ".jpg");
                    addTask(taskPosition);
                    // Click listeners are attached again to all six slots after the row is filled.
                    setImageChoiceListeners();
                }
            }
        };
        // Registered on the same LocalBroadcastManager that broadcastPositionUpdate sends through, and
        // removed from it in onDestroy.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate is removed after super.onDestroy, so no broadcast
        // reaches this destroyed activity.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }
}
