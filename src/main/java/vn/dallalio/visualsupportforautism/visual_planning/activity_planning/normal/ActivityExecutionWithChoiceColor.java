/*
 * Runs the execution screen of a visual plan: task pictures are read from an image directory named
 * in Parameters, listed in a RecyclerView, and shown one at a time as an image the user drags onto
 * a destination area. Progress is driven by local broadcasts: the receiver registered in onCreate
 * advances currentPosition and stores it in Parameters, shows the current task's image, reopens
 * the preparation area, and hands the end of a task to handleFinishPhase. currentPosition is
 * shared by the receiver, showExecutionImage and isLastPosition, and reaches the adapter through
 * the stored string. When the activity finishes, the image directory is deleted.
 */
package vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal;

import static com.squareup.picasso.MemoryPolicy.NO_CACHE;
import static com.squareup.picasso.MemoryPolicy.NO_STORE;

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
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.adapter.AdapterExecutionChoiceWithColor;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.listener.NormalExecutionDragListener;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.listener.VPTouchListener;
import vn.dallalio.visualsupportforautism.visual_planning.model.Task;
import vn.dallalio.visualsupportforautism.widget.FancyButton;

public class ActivityExecutionWithChoiceColor extends AppCompatActivity {
    /**
     * The view fields below stay null until ButterKnife.bind runs in onCreate, so no method that
     * touches them may run before that call.
     */
    @BindView(R.id.complimentation)
    TextView complimentation;
    @BindView(R.id.activity_on_going)
    LinearLayout activity_on_going;
    @BindView(R.id.playing_list_container)
    LinearLayout playing_list_container;
    @BindView(R.id.playing_list)
    RecyclerView playing_list;
    @BindView(R.id.execution_img_container)
    FrameLayout execution_img_container;
    /**
     * execution_img_1 to execution_img_10 serve task positions 0 to 9 in showExecutionImage; a
     * plan with more than ten tasks gets no image past the tenth.
     */
    @BindView(R.id.execution_img_1)
    ImageView execution_img_1;
    @BindView(R.id.execution_img_2)
    ImageView execution_img_2;
    @BindView(R.id.execution_img_3)
    ImageView execution_img_3;
    @BindView(R.id.execution_img_4)
    ImageView execution_img_4;
    @BindView(R.id.execution_img_5)
    ImageView execution_img_5;
    @BindView(R.id.execution_img_6)
    ImageView execution_img_6;
    @BindView(R.id.execution_img_7)
    ImageView execution_img_7;
    @BindView(R.id.execution_img_8)
    ImageView execution_img_8;
    @BindView(R.id.execution_img_9)
    ImageView execution_img_9;
    @BindView(R.id.execution_img_10)
    ImageView execution_img_10;
    /**
     * Visible while waiting for the next preparation and hidden while an execution image is on
     * screen.
     */
    @BindView(R.id.execution_img_border)
    ImageView execution_img_border;
    @BindView(R.id.final_dest_container)
    FrameLayout final_dest_container;
    @BindView(R.id.final_dest_img)
    ImageView final_dest_img;
    @BindView(R.id.execution_stop)
    FancyButton execution_stop;
    @BindView(R.id.nav_token)
    ImageView nav_token;
    @BindView(R.id.nav_timer)
    ImageView nav_timer;

    /**
     * Built in loadTasks; each execution broadcast passes it the stored position.
     */
    AdapterExecutionChoiceWithColor adapter;
    /**
     * Set from the return value of loadTasks; its size marks the end of the plan in
     * isLastPosition.
     */
    ArrayList<Task> tasks;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy; the same instance must be
     * used for both.
     */
    BroadcastReceiver updateReceiver;

    /**
     * Index of the task that showExecutionImage draws next. Only the update broadcast increments
     * it, and each increment is also stored as a decimal string under current_act_position so the
     * adapter can read it back.
     */
    private int currentPosition = 0;

    /**
     * Makes the pos-th of the ten image views visible, loads that task's picture into it and gives
     * it a touch listener, then shows the destination image and hides the border. It also
     * broadcasts a position update, which the receiver turns into currentPosition + 1; e.g. pos 0
     * fills execution_img_1 with tasks[0], and the next call uses 1.
     */
    private void showExecutionImage(int pos) {
        StyledToast.success(this, "We are now in execution phase!", Toast.LENGTH_SHORT,
                true).show();

        // The switch below selects its view by the pos argument, so it does not depend on when the
        // receiver increments currentPosition.
        sendPositionUpdate();

        switch (pos) {
            case 0: {
                execution_img_1.setVisibility(View.VISIBLE);
                // Clears any background so only the loaded picture shows.
                execution_img_1.setBackgroundResource(android.R.color.transparent);
                // The task image is a file path held as a Uri; its string form is opened as a
                // file, scaled to fit 400 by 450, and loaded without reading or writing the memory
                // cache, so each call reads the file from disk. The placeholder is shown while the
                // load runs.
                Picasso.get().load(new File(
                        tasks.get(pos).getImage().toString())).resize(400,
                        450).centerInside()
                        .placeholder(R.drawable.error_action)
                        .memoryPolicy(NO_CACHE, NO_STORE).transform(new CircleTransform())
                        .into(execution_img_1);
                execution_img_1.setOnTouchListener(new VPTouchListener());
                break;
            }
            case 1: {
                execution_img_2.setVisibility(View.VISIBLE);
                execution_img_2.setBackgroundResource(android.R.color.transparent);
                Picasso.get().load(new File(
                        tasks.get(pos).getImage().toString())).resize(400,
                        450).centerInside()
                        .placeholder(R.drawable.error_action)
                        .memoryPolicy(NO_CACHE, NO_STORE).transform(new CircleTransform())
                        .into(execution_img_2);
                execution_img_2.setOnTouchListener(new VPTouchListener());
                break;
            }

            case 2: {
                execution_img_3.setVisibility(View.VISIBLE);
                execution_img_3.setBackgroundResource(android.R.color.transparent);
                Picasso.get().load(new File(
                        tasks.get(pos).getImage().toString())).resize(400,
                        450).centerInside()
                        .placeholder(R.drawable.error_action)
                        .memoryPolicy(NO_CACHE, NO_STORE).transform(new CircleTransform())
                        .into(execution_img_3);
                execution_img_3.setOnTouchListener(new VPTouchListener());
                break;
            }
            case 3: {
                execution_img_4.setVisibility(View.VISIBLE);
                execution_img_4.setBackgroundResource(android.R.color.transparent);
                Picasso.get().load(new File(
                        tasks.get(pos).getImage().toString())).resize(400,
                        450).centerInside()
                        .placeholder(R.drawable.error_action)
                        .memoryPolicy(NO_CACHE, NO_STORE).transform(new CircleTransform())
                        .into(execution_img_4);
                execution_img_4.setOnTouchListener(new VPTouchListener());
                break;
            }
            case 4: {
                execution_img_5.setVisibility(View.VISIBLE);
                execution_img_5.setBackgroundResource(android.R.color.transparent);
                Picasso.get().load(new File(
                        tasks.get(pos).getImage().toString())).resize(400,
                        450).centerInside()
                        .placeholder(R.drawable.error_action)
                        .memoryPolicy(NO_CACHE, NO_STORE).transform(new CircleTransform())
                        .into(execution_img_5);
                execution_img_5.setOnTouchListener(new VPTouchListener());
                break;
            }
            case 5: {
                execution_img_6.setVisibility(View.VISIBLE);
                execution_img_6.setBackgroundResource(android.R.color.transparent);
                Picasso.get().load(new File(
                        tasks.get(pos).getImage().toString())).resize(400,
                        450).centerInside()
                        .placeholder(R.drawable.error_action)
                        .memoryPolicy(NO_CACHE, NO_STORE).transform(new CircleTransform())
                        .into(execution_img_6);
                execution_img_6.setOnTouchListener(new VPTouchListener());
                break;
            }
            case 6: {
                execution_img_7.setVisibility(View.VISIBLE);
                execution_img_7.setBackgroundResource(android.R.color.transparent);
                Picasso.get().load(new File(
                        tasks.get(pos).getImage().toString())).resize(400,
                        450).centerInside()
                        .placeholder(R.drawable.error_action)
                        .memoryPolicy(NO_CACHE, NO_STORE).transform(new CircleTransform())
                        .into(execution_img_7);
                execution_img_7.setOnTouchListener(new VPTouchListener());
                break;
            }
            case 7: {
                execution_img_8.setVisibility(View.VISIBLE);
                execution_img_8.setBackgroundResource(android.R.color.transparent);
                Picasso.get().load(new File(
                        tasks.get(pos).getImage().toString())).resize(400,
                        450).centerInside()
                        .placeholder(R.drawable.error_action)
                        .memoryPolicy(NO_CACHE, NO_STORE).transform(new CircleTransform())
                        .into(execution_img_8);
                execution_img_8.setOnTouchListener(new VPTouchListener());
                break;
            }
            case 8: {
                execution_img_9.setVisibility(View.VISIBLE);
                execution_img_9.setBackgroundResource(android.R.color.transparent);
                Picasso.get().load(new File(
                        tasks.get(pos).getImage().toString())).resize(400,
                        450).centerInside()
                        .placeholder(R.drawable.error_action)
                        .memoryPolicy(NO_CACHE, NO_STORE).transform(new CircleTransform())
                        .into(execution_img_9);
                execution_img_9.setOnTouchListener(new VPTouchListener());
                break;
            }
            case 9: {
                execution_img_10.setVisibility(View.VISIBLE);
                execution_img_10.setBackgroundResource(android.R.color.transparent);
                Picasso.get().load(new File(
                        tasks.get(pos).getImage().toString())).resize(400,
                        450).centerInside()
                        .placeholder(R.drawable.error_action)
                        .memoryPolicy(NO_CACHE, NO_STORE).transform(new CircleTransform())
                        .into(execution_img_10);
                execution_img_10.setOnTouchListener(new VPTouchListener());
                break;
            }


            // Negative positions and positions from 10 up land here, and no view is filled.
            default:
                break;
        }

        // Runs for every pos, so the destination is offered even when no image was loaded.
        final_dest_img.setVisibility(View.VISIBLE);
        execution_img_border.setVisibility(View.GONE);
        // In this phase the destination container is the drop target; its listener is built with
        // false, while setupStopButton gives the preparation container one built with true.
        final_dest_container.setOnDragListener(new NormalExecutionDragListener(false));
    }

    /**
     * Ends one task: hides the destination and shows the border again. By now currentPosition has
     * moved past the finished task, so isLastPosition tells whether any remain; e.g. with 3 tasks,
     * finishing index 2 leaves currentPosition at 3, equal to the size, and the compliment text
     * replaces the ongoing layout instead of the next preparation being broadcast.
     */
    private void handleFinishPhase() {
        final_dest_img.setVisibility(View.GONE);
        execution_img_border.setVisibility(View.VISIBLE);
        if (!isLastPosition(currentPosition)) {
            Intent intent = new Intent(
                    "vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_preparation_in_progress");
            // This activity's receiver handles the action by showing the preparation container
            // again and reinstalling its drop listener.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            activity_on_going.setVisibility(View.GONE);
            complimentation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Installs the preparation drop listener and the stop dialog. It is called again on every
     * preparation broadcast, which also replaces the click listener with an equivalent one; that
     * call is what restores the container's drop listener after the update broadcast swapped it
     * out.
     */
    private void setupStopButton() {
        execution_img_container.setOnDragListener(new NormalExecutionDragListener(true));
        execution_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog dialog = new SweetAlertDialog(ActivityExecutionWithChoiceColor.this,
                        SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                dialog.setTitleText(dialog.getContext().getResources().getString(R.string.abort_activity));
                dialog.setContentText(dialog.getContext().getResources().getString(R.string.slightly_off));
                dialog.setCancelText(dialog.getContext().getResources().getString(R.string.keep_progress));
                dialog.setConfirmText(dialog.getContext().getResources().getString(R.string.to_plan_modification));
                dialog.showCancelButton(true);
                dialog.setCustomImage(R.drawable.star_3);
                dialog.setCancelClickListener(null);
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Dismissed before navigating so the dialog's window does not outlive the
                        // activity if it finishes.
                        dialog.dismiss();
                        Intent intent = new Intent(
                                ActivityExecutionWithChoiceColor.this,
                                ActivityVisualPlanningPanel.class
                        );
                        // If the panel is already in the task, CLEAR_TOP finishes the activities
                        // above it, this one included; onDestroy then sees isFinishing and deletes
                        // the image directory.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                dialog.show();
            }

        });
    }

    /**
     * Each button stores its own navigation_state value in Parameters before opening its screen;
     * this activity is not finished by either.
     */
    private void setupNavigationButtons() {
        nav_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Parameters.getInstance(v.getContext())
                        .putInt("vn.dallalio.visualsupportforautism.navigation_state",
                                209);

                Intent intent_timer = new Intent(
                        ActivityExecutionWithChoiceColor.this,
                        VSFATimerActivity.class);
                startActivity(intent_timer);
            }
        });

        nav_token.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Parameters.getInstance(v.getContext())
                        .putInt("vn.dallalio.visualsupportforautism.navigation_state",
                                217);

                Intent intent_token_eco = new Intent(
                        ActivityExecutionWithChoiceColor.this, TokEcoActivity.class);
                startActivity(intent_token_eco);
            }
        });
    }


    /**
     * Builds one Task for each image file whose name holds digits, binds the adapter to the
     * RecyclerView, and returns the list for the tasks field. It first stores currentPosition (0
     * on the first call), so a stored position already exists when the execution branch parses it.
     * It must run after ButterKnife.bind, since it uses playing_list.
     */
    private ArrayList<Task> loadTasks() {

        Parameters.getInstance(this)
                .putString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position",
                        String.valueOf(currentPosition));

        ArrayList<Task> tasks = new ArrayList<Task>();
        // This is the same directory that onDestroy deletes when the activity finishes.
        File dir = new File(Parameters.getInstance(this).getString(
                "vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
        // The task order follows the file numbers, vs_0.jpg first.
        for (String path : FileUtil.getFilePaths(dir.getPath())) {
            StringBuilder name = new StringBuilder(path);
            // Removes everything up to the last separator, leaving just the file name; e.g.
            // /img/vs_12.jpg becomes vs_12.jpg.
            name.replace(0,
                    path.lastIndexOf(File.separator) + 1, "");
            // the task number is made of the digits in the file name
            // (a name without any is no task of the plan)
            if (name.toString().replaceAll("[\\D]", "").isEmpty()) continue;
            // All digits in the name are joined, so vs_12.jpg gives 12 and a2b3.jpg gives 23. A
            // digit string beyond the int range makes parseInt throw, and two files with the same
            // digits give two tasks with the same number.
            int activityNumber = Integer.parseInt(name.toString().replaceAll(
                    "[\\D]", ""));
            // The number is passed both as two strings and as an int, with the file path as the
            // Uri and both flags false.
            tasks.add(new Task(Integer.toString(activityNumber), Integer
                    .toString(activityNumber), activityNumber, Uri
                    .parse(path), false, false));
        }
        adapter = new AdapterExecutionChoiceWithColor(this, tasks);
        // Sent before updateReceiver is registered at the end of onCreate; LocalBroadcastManager
        // picks its receivers at send time, so this broadcast does not advance currentPosition.
        sendPositionUpdate();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        playing_list.setLayoutManager(linearLayoutManager);
        playing_list.setAdapter(adapter);

        return tasks;
    }

    /**
     * Each call makes this activity's registered receiver add one to currentPosition.
     */
    private void sendPositionUpdate() {
        Intent intent = new Intent(
                "vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.update_execution_current_position");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * True once currentPosition has moved past the last index; for an empty plan it is true from
     * the start.
     */
    private boolean isLastPosition(int pos) {
        return pos == tasks.size();
    }

    /**
     * super is not called, so the back key never finishes this activity; leaving the plan goes
     * through the stop dialog.
     */
    @Override
    public void onBackPressed() {
        StyledToast.info(this, getResources().getString(R.string.abort_not_allowed), Toast.LENGTH_SHORT, true).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate and setContentView so the layout and strings
        // load in the stored language, falling back to it when none is stored.
        AppUtil.setLocale(
                this,
                Parameters.getInstance(this).getString(
                        "vn.dallalio.visualsupportforautism.language",
                        "it"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_visual_planning_v2_execution);
        // Fills the @BindView fields, which every later step depends on.
        ButterKnife.bind(this);

        // load tasks
        tasks = loadTasks();

        // setup the stop button
        setupStopButton();

        // setup navigation
        setupNavigationButtons();

        // One receiver serves all five actions; each branch tests the action separately, so only
        // the matching branch runs.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.update_execution_current_position");
        intentFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_execution_in_progress");
        intentFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_preparation_in_progress");
        intentFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_finish_in_progress");
        intentFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_normal_congratulation");

        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.update_execution_current_position"
                        .equals(intent.getAction())) {
                    // Written back as a string so the execution branch, which reads Parameters,
                    // sees the new position.
                    currentPosition += 1;
                    Parameters.getInstance(ActivityExecutionWithChoiceColor.this)
                            .putString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position",
                                    String.valueOf(currentPosition));
                    timber.log.Timber.d("--> %s", Parameters.getInstance(ActivityExecutionWithChoiceColor.this)
                            .getString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position"));
                    // Replaces the preparation listener with one that returns false. On a drag
                    // start, false tells the system this view wants no more events for that drag,
                    // so nothing can be dropped here until the preparation branch calls
                    // setupStopButton again.
                    execution_img_container.setOnDragListener(new View.OnDragListener() {
                        @Override
                        public boolean onDrag(View v, DragEvent event) {
                            timber.log.Timber.d("container now is hidden from dragging");
                            return false;
                        }
                    });
                }
                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_execution_in_progress"
                        .equals(intent.getAction())) {
                    // The adapter gets the stored value, which equals currentPosition because both
                    // are updated together here and in loadTasks.
                    adapter.setCurrentPosition(Integer
                            .parseInt(Parameters.getInstance(ActivityExecutionWithChoiceColor.this)
                                    .getString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position")));
                    showExecutionImage(currentPosition);
                }
                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_preparation_in_progress"
                        .equals(intent.getAction())) {
                    // Shows the preparation area again for the next task.
                    execution_img_container.setVisibility(View.VISIBLE);
                    execution_img_border.setVisibility(View.VISIBLE);
                    setupStopButton();
                }
                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_finish_in_progress"
                        .equals(intent.getAction())) {
                    // handleFinishPhase decides between broadcasting the next preparation and
                    // showing the end screen.
                    handleFinishPhase();
                }
                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_normal_congratulation"
                        .equals(intent.getAction())) {

                }
            }

        };
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        // isFinishing is false when the activity is only being recreated, e.g. on rotation, so the
        // images survive that and are removed only when the activity really ends.
        if (isFinishing()) FileUtil.deleteDirectory(this, Parameters.getInstance(this).getString(
                "vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
    }
}
