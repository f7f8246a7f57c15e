/*
 * Runs the step-by-step execution of a visual plan. On create, it reads the image files in the
 * directory stored under app_image_dir, turns each file whose name holds digits into a Task and
 * lists them, then waits for local broadcasts that drive it. An activity_execution_in_progress
 * broadcast shows the task at currentPosition in one of ten image slots, and the update broadcast
 * sent on the way raises currentPosition and makes the slot container refuse drags. An
 * activity_finish_in_progress broadcast either shows the complimentation text once every task has
 * been shown, or sends activity_preparation_in_progress, which readies the container again.
 * currentPosition lives both in the field and as a string in Parameters, and the adapter reads the
 * stored copy.
 */
package vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;

import toast.styled.core.StyledToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.util.ArrayList;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.activity.VSFATimerActivity;
import vn.dallalio.visualsupportforautism.token_economy.TokEcoActivity;
import vn.dallalio.visualsupportforautism.transform.CircleTransform;
import vn.dallalio.visualsupportforautism.util.AppUtil;
import vn.dallalio.visualsupportforautism.util.FileUtil;
import vn.dallalio.visualsupportforautism.visual_planning.ActivityVisualPlanningPanel;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.adapter.AdapterExecutionNormalWithNum;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.listener.NormalExecutionDragListener;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.listener.VPTouchListener;
import vn.dallalio.visualsupportforautism.visual_planning.model.Task;
import vn.dallalio.visualsupportforautism.widget.FancyButton;

public class ActivityExecutionWithNum extends AppCompatActivity {

    /**
     * Shown in place of activity_on_going by showFinishState once the position has passed the last
     * task.
     */
    @BindView(R.id.complimentation) TextView complimentation;
    @BindView(R.id.activity_on_going) LinearLayout activity_on_going;
    @BindView(R.id.playing_list_container) LinearLayout playing_list_container;
    @BindView(R.id.playing_list) RecyclerView playing_list;

    @BindView(R.id.execution_img_container) FrameLayout execution_img_container;
    /**
     * The ten slots follow task order: showExecutionImage(pos) fills execution_img_(pos+1), so a
     * task at index 10 or higher gets no slot.
     */
    @BindView(R.id.execution_img_1) ImageView execution_img_1;
    @BindView(R.id.execution_img_2) ImageView execution_img_2;
    @BindView(R.id.execution_img_3) ImageView execution_img_3;
    @BindView(R.id.execution_img_4) ImageView execution_img_4;
    @BindView(R.id.execution_img_5) ImageView execution_img_5;
    @BindView(R.id.execution_img_6) ImageView execution_img_6;
    @BindView(R.id.execution_img_7) ImageView execution_img_7;
    @BindView(R.id.execution_img_8) ImageView execution_img_8;
    @BindView(R.id.execution_img_9) ImageView execution_img_9;
    @BindView(R.id.execution_img_10) ImageView execution_img_10;
    /**
     * The border is visible between tasks (finish and preparation states) and hidden while a task
     * image is on screen.
     */
    @BindView(R.id.execution_img_border) ImageView execution_img_border;
    /**
     * Every shown image gives this container a new NormalExecutionDragListener(false), while
     * execution_img_container gets the one built with true in setupStopButton.
     */
    @BindView(R.id.final_dest_container) FrameLayout final_dest_container;
    @BindView(R.id.final_dest_img) ImageView final_dest_img;
    @BindView(R.id.execution_stop) FancyButton execution_stop;

    @BindView(R.id.nav_token) ImageView nav_token;
    @BindView(R.id.nav_timer) ImageView nav_timer;

    /**
     * Built in loadTasks over the same list object as tasks; its position is pushed from the
     * Parameters copy on each execution_in_progress broadcast.
     */
    AdapterExecutionNormalWithNum executionAdapter;
    /**
     * Set from the return value of loadTasks; isLastPosition and showExecutionImage read it, so
     * both need onCreate to have got past loadTasks.
     */
    ArrayList<Task> tasks;
    /**
     * Index of the next task to show. The update_execution_current_position handler is the only
     * place that raises it, and it writes each new value into Parameters as a string. A recreated
     * instance starts again at 0, and loadTasks stores "0" back.
     */
    private int currentPosition = 0; //start from 0
    /**
     * Registered at the end of onCreate and unregistered in onDestroy; a single instance handles
     * all five actions.
     */
    BroadcastReceiver updateReceiver;

    /**
     * The position update goes out first, but LocalBroadcastManager.sendBroadcast delivers later
     * on the main thread, so currentPosition is raised only after this method returns and pos
     * still names the task being shown. Example: with currentPosition 0, slot 1 shows
     * tasks.get(0); afterwards the handler sets the field to 1 and stores "1".
     */
    private void showExecutionImage(int pos) {

        sendPositionUpdate();

        // Each case repeats the same steps for one slot. A pos outside 0 to 9 matches no case, so
        // no image loads, but the lines after the switch still run.
        switch (pos) {
            case 0:
                execution_img_1.setVisibility(View.VISIBLE);
                execution_img_1.setBackgroundResource(android.R.color.transparent);
                // The image is read from the task's file path, fitted into 400x450 and cut round
                // by CircleTransform. The memory policy neither reads from nor writes to Picasso's
                // memory cache, so a file replaced at the same path is decoded again.
                Picasso.get()
                        .load(new File(tasks.get(pos).getImage().toString()))
                        .resize(400, 450)
                        .centerInside()
                        .placeholder(R.drawable.error_action)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform(new CircleTransform())
                        .into(execution_img_1);
                execution_img_1.setOnTouchListener(new VPTouchListener());
                break;
            case 1:
                execution_img_2.setVisibility(View.VISIBLE);
                execution_img_2.setBackgroundResource(android.R.color.transparent);
                Picasso.get()
                        .load(new File(tasks.get(pos).getImage().toString()))
                        .resize(400, 450)
                        .centerInside()
                        .placeholder(R.drawable.error_action)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform(new CircleTransform())
                        .into(execution_img_2);
                execution_img_2.setOnTouchListener(new VPTouchListener());
                break;
            case 2:
                execution_img_3.setVisibility(View.VISIBLE);
                execution_img_3.setBackgroundResource(android.R.color.transparent);
                Picasso.get()
                        .load(new File(tasks.get(pos).getImage().toString()))
                        .resize(400, 450)
                        .centerInside()
                        .placeholder(R.drawable.error_action)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform(new CircleTransform())
                        .into(execution_img_3);
                execution_img_3.setOnTouchListener(new VPTouchListener());
                break;
            case 3:
                execution_img_4.setVisibility(View.VISIBLE);
                execution_img_4.setBackgroundResource(android.R.color.transparent);
                Picasso.get()
                        .load(new File(tasks.get(pos).getImage().toString()))
                        .resize(400, 450)
                        .centerInside()
                        .placeholder(R.drawable.error_action)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform(new CircleTransform())
                        .into(execution_img_4);
                execution_img_4.setOnTouchListener(new VPTouchListener());
                break;
            case 4:
                execution_img_5.setVisibility(View.VISIBLE);
                execution_img_5.setBackgroundResource(android.R.color.transparent);
                Picasso.get()
                        .load(new File(tasks.get(pos).getImage().toString()))
                        .resize(400, 450)
                        .centerInside()
                        .placeholder(R.drawable.error_action)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform(new CircleTransform())
                        .into(execution_img_5);
                execution_img_5.setOnTouchListener(new VPTouchListener());
                break;
            case 5:
                execution_img_6.setVisibility(View.VISIBLE);
                execution_img_6.setBackgroundResource(android.R.color.transparent);
                Picasso.get()
                        .load(new File(tasks.get(pos).getImage().toString()))
                        .resize(400, 450)
                        .centerInside()
                        .placeholder(R.drawable.error_action)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform(new CircleTransform())
                        .into(execution_img_6);
                execution_img_6.setOnTouchListener(new VPTouchListener());
                break;
            case 6:
                execution_img_7.setVisibility(View.VISIBLE);
                execution_img_7.setBackgroundResource(android.R.color.transparent);
                Picasso.get()
                        .load(new File(tasks.get(pos).getImage().toString()))
                        .resize(400, 450)
                        .centerInside()
                        .placeholder(R.drawable.error_action)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform(new CircleTransform())
                        .into(execution_img_7);
                execution_img_7.setOnTouchListener(new VPTouchListener());
                break;
            case 7:
                execution_img_8.setVisibility(View.VISIBLE);
                execution_img_8.setBackgroundResource(android.R.color.transparent);
                Picasso.get()
                        .load(new File(tasks.get(pos).getImage().toString()))
                        .resize(400, 450)
                        .centerInside()
                        .placeholder(R.drawable.error_action)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform(new CircleTransform())
                        .into(execution_img_8);
                execution_img_8.setOnTouchListener(new VPTouchListener());
                break;
            case 8:
                execution_img_9.setVisibility(View.VISIBLE);
                execution_img_9.setBackgroundResource(android.R.color.transparent);
                Picasso.get()
                        .load(new File(tasks.get(pos).getImage().toString()))
                        .resize(400, 450)
                        .centerInside()
                        .placeholder(R.drawable.error_action)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform(new CircleTransform())
                        .into(execution_img_9);
                execution_img_9.setOnTouchListener(new VPTouchListener());
                break;
            case 9:
                execution_img_10.setVisibility(View.VISIBLE);
                execution_img_10.setBackgroundResource(android.R.color.transparent);
                Picasso.get()
                        .load(new File(tasks.get(pos).getImage().toString()))
                        .resize(400, 450)
                        .centerInside()
                        .placeholder(R.drawable.error_action)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform(new CircleTransform())
                        .into(execution_img_10);
                execution_img_10.setOnTouchListener(new VPTouchListener());
                break;
        }
        // After any case, the destination image appears and the empty-slot border is hidden;
        // showFinishState reverses both.
        final_dest_img.setVisibility(View.VISIBLE);
        execution_img_border.setVisibility(View.GONE);

        // Each call sets a new listener, replacing the one from the previous task.
        final_dest_container.setOnDragListener(new NormalExecutionDragListener(false));
    }

    /**
     * Handles activity_finish_in_progress. With 3 tasks, showing index 2 raises currentPosition to
     * 3, which equals tasks.size(), so the next finish shows complimentation. Below that, the
     * preparation broadcast goes to this activity's own receiver to ready the next slot.
     */
    private void showFinishState() {

        final_dest_img.setVisibility(View.GONE); //hide the image when activity is finished
        execution_img_border.setVisibility(View.VISIBLE); //show the content placeholder border
        if (isLastPosition(currentPosition)) {
            activity_on_going.setVisibility(View.GONE);
            complimentation.setVisibility(View.VISIBLE);
        } else {
            Intent intent = new Intent("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_preparation_in_progress");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * Runs from onCreate and again on every activity_preparation_in_progress. This matters because
     * the update handler swaps the container's listener for one that refuses drags, and this is
     * the only place that installs NormalExecutionDragListener(true).
     */
    private void setupStopButton() {

        execution_img_container.setOnDragListener(new NormalExecutionDragListener(true));

        execution_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SweetAlertDialog dialog = new SweetAlertDialog(ActivityExecutionWithNum.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                dialog.setTitleText(dialog.getContext().getResources().getString(R.string.abort_activity));
                dialog.setContentText(dialog.getContext().getResources().getString(R.string.slightly_off));
                dialog.setCancelText(dialog.getContext().getResources().getString(R.string.keep_progress));
                dialog.setConfirmText(dialog.getContext().getResources().getString(R.string.to_plan_modification));
                dialog.showCancelButton(true);
                dialog.setCustomImage(R.drawable.teacher_asks);
                // No cancel listener is set; cancelling leaves currentPosition, Parameters and the
                // views as they were.
                dialog.setCancelClickListener(null);
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog clickedDialog) {

                        //go back to the activity panel
                        dialog.dismiss();
                        // If the panel is already in the task, CLEAR_TOP brings it forward and
                        // closes the activities above it, this one included; onDestroy then sees
                        // isFinishing() true and deletes the image directory.
                        Intent intent = new Intent(ActivityExecutionWithNum.this, ActivityVisualPlanningPanel.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Each button stores its own navigation_state value in Parameters (207 before the timer, 215
     * before the token screen) and then starts that activity. This activity is not finished here,
     * so its position and views remain for the return.
     */
    private void setupNavigation() {
        nav_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Parameters.getInstance(v.getContext()).putInt("vn.dallalio.visualsupportforautism.navigation_state", 207);
                Intent intent = new Intent(ActivityExecutionWithNum.this, VSFATimerActivity.class);
                startActivity(intent);
            }
        });

        nav_token.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Parameters.getInstance(v.getContext()).putInt("vn.dallalio.visualsupportforautism.navigation_state", 215);
                Intent intent = new Intent(ActivityExecutionWithNum.this, TokEcoActivity.class);
                startActivity(intent);
            }
        });
    }

    //return the loaded tasks
    private ArrayList<Task> loadTasks() {

        //store the current position of execution mode
        Parameters.getInstance(this)
                .putString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position", String.valueOf(currentPosition));

        // The list follows the file numbers, vs_0.jpg first. The index in this list decides which
        // slot shows a task.
        ArrayList<Task> tasks = new ArrayList<>();

        //loop on file in app dir and create task based on them
        File appDir = new File(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
        // Files are read only from the dir named under the app_image_dir key.
        // A file name without any digit is no task of the plan and is skipped.
        for (String path : FileUtil.getFilePaths(appDir.getPath())) {
            int taskNumber;
            // lastIndexOf yields -1 for a name without a separator, so the whole string is taken
            // as the file name.
            String fileName = path.substring(path.lastIndexOf(File.separator) + 1);
            if (fileName.replaceAll("[\\D]", "").isEmpty()) continue;
            // All digits in the name are joined wherever they stand: vs_3.jpg gives 3, a1b2.png
            // gives 12, and vs_03.jpg also gives 3, so two files can carry the same number. A
            // digit run beyond int range makes parseInt throw.
            taskNumber = Integer.parseInt(fileName.replaceAll("[\\D]", ""));

            // The number fills both string fields and the int field of the Task; the path is kept
            // as a Uri, which showExecutionImage turns back into a File through toString.
            Task task = new Task(Integer.toString(taskNumber), Integer.toString(taskNumber), taskNumber, Uri.parse(path), false, false);
            tasks.add(task);
        }

        // The local list shadows the tasks field, so the field stays null until onCreate assigns
        // this same list from the return value.
        executionAdapter = new AdapterExecutionNormalWithNum(this, tasks);

        sendPositionUpdate();

        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(ActivityExecutionWithNum.this, LinearLayoutManager.VERTICAL, false);
        // Vertical list, not reversed, so entry order matches list index.
        playing_list.setLayoutManager(mLayoutManager);
        playing_list.setAdapter(executionAdapter);

        return tasks;
    }

    /**
     * LocalBroadcastManager delivers only to receivers in this process registered for the action;
     * updateReceiver's first branch is what raises currentPosition.
     */
    private void sendPositionUpdate() {
        Intent intent = new Intent("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.update_execution_current_position");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * True once the position is one past the last index. Example: 4 tasks means true at 4; an
     * empty list makes it true at 0.
     */
    private boolean isLastPosition(int pos) {
        return pos == tasks.size();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is never called, so the back key shows this toast and the screen
        // stays open.
        StyledToast.info(this, getResources().getString(R.string.abort_not_allowed), Toast.LENGTH_SHORT, true).show();

        //prevent quit the app here
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        //set locale of this activity, Italian by default
        AppUtil.setLocale(this, Parameters.getInstance(this)
                .getString("vn.dallalio.visualsupportforautism.language", "it"));
        // The locale is set before super.onCreate and the layout, so the strings read afterwards
        // come from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_visual_planning_v2_execution);
        // Must run after setContentView and before loadTasks, which uses playing_list.
        ButterKnife.bind(this);

        //load the tasks into the recyclerview
        tasks = loadTasks();

        // Installs the container's drop listener; the first update broadcast replaces it.
        setupStopButton();
        setupNavigation();

        //broadcastReceiver for the execution actions
        IntentFilter filter = new IntentFilter();
        // All five actions go to the one receiver below, which tests each action in turn.
        filter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.update_execution_current_position");
        filter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_execution_in_progress");
        filter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_preparation_in_progress");
        filter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_finish_in_progress");
        filter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_normal_congratulation");

        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //update the current position
                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.update_execution_current_position".equals(intent.getAction())) {
                    // The string copy written next is the one the execution_in_progress branch
                    // parses for the adapter, so both are updated together.
                    currentPosition++;
                    Parameters.getInstance(ActivityExecutionWithNum.this)
                            .putString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position", String.valueOf(currentPosition));
                    timber.log.Timber.d("--> %s", Parameters.getInstance(ActivityExecutionWithNum.this).getString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position"));
                    // Returning false from onDrag refuses the drag at ACTION_DRAG_STARTED, so the
                    // container gets no more events for it until setupStopButton restores the real
                    // listener on the next preparation broadcast.
                    execution_img_container.setOnDragListener(new View.OnDragListener() {
                        @Override
                        public boolean onDrag(View v, DragEvent event) {
                            timber.log.Timber.d("container now is hidden from dragging");
                            return false;
                        }
                    });
                }

                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_execution_in_progress".equals(intent.getAction())) {
                    // Parses the stored string, which the update handler keeps equal to
                    // currentPosition; before any update, it holds the "0" written by loadTasks.
                    executionAdapter.setCurrentPosition(Integer.parseInt(
                            Parameters.getInstance(ActivityExecutionWithNum.this)
                                    .getString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position"))
                    );

                    //move to the image of the current position
                    showExecutionImage(currentPosition);
                }
                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_preparation_in_progress".equals(intent.getAction())) {
                    // Makes the slot area and its border visible again and rearms the container
                    // through setupStopButton for the next task.
                    execution_img_container.setVisibility(View.VISIBLE);
                    execution_img_border.setVisibility(View.VISIBLE);
                    setupStopButton();
                }

                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_finish_in_progress".equals(intent.getAction())) {
                    //show finish state
                    showFinishState();
                }
                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_normal_congratulation".equals(intent.getAction())) {

                }
            }
        };

        // Registered last, after loadTasks and the button setup.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, filter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered on every destroy, matching the one registration. A recreation, for example
        // after a configuration change, has isFinishing() false, so the files stay for the new
        // instance, which starts again at position 0.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        // The image files live until this screen finishes; loadTasks reads the same dir.
        if (isFinishing()) FileUtil.deleteDirectory(this, Parameters.getInstance(this)
                .getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
    }
}
