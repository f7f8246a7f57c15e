/*
 * Runs a visual plan one task at a time. It loads numbered task images from the directory stored
 * in Parameters, lists them in a RecyclerView and reacts to local broadcasts to show each task in
 * one of ten image slots, advance the position and finally show a compliment. The state shared
 * across these steps is currentPosition, which is also stored as a string in Parameters for the
 * adapter to read. An update broadcast advances the position and makes the source container refuse
 * drags, a preparation broadcast enables it again, an execution broadcast shows the current task,
 * and a finish broadcast either ends the plan or asks for the next preparation. The back key is
 * blocked, the stop button leads back to the planning panel, and the image directory is deleted
 * when the activity finishes.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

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
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.adapter.AdapterExecutionNormal;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.listener.NormalExecutionDragListener;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.listener.VPTouchListener;
import vn.dallalio.visualsupportforautism.visual_planning.model.Task;
import vn.dallalio.visualsupportforautism.widget.FancyButton;

/**
 * This class represents the execution state of the visual planning activity
 * */
public class ActivityExecution extends AppCompatActivity {

    /**
     * Ten fixed image slots, one per task index: slot n shows the task at index n-1, so a plan can
     * show at most ten tasks here.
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
     * Visible while the screen waits for the next task, and hidden while a task image is on
     * display.
     */
    @BindView(R.id.execution_img_border)
    ImageView execution_img_border;
    @BindView(R.id.final_dest_img)
    ImageView final_dest_img;

    /**
     * Drop target for the shown task; its drag listener is set each time showTaskImage runs.
     */
    @BindView(R.id.final_dest_container)
    FrameLayout final_dest_container;
    /**
     * Source container whose drag listener is switched between an accepting listener
     * (setupStopButton) and a refusing one (update broadcast).
     */
    @BindView(R.id.execution_img_container)
    FrameLayout execution_img_container;
    /**
     * Holds the running plan and is hidden once every task is done, leaving only the compliment
     * text.
     */
    @BindView(R.id.activity_on_going)
    LinearLayout activity_on_going;


    @BindView(R.id.execution_stop)
    FancyButton execution_stop;
    @BindView(R.id.nav_timer)
    ImageView nav_timer;
    @BindView(R.id.nav_token)
    ImageView nav_token;

    @BindView(R.id.complimentation)
    TextView complimentation;

    @BindView(R.id.playing_list)
    RecyclerView playing_list;
    @BindView(R.id.playing_list_container)
    LinearLayout playing_list_container;

    /**
     * Index of the task that the next execution broadcast will show. Only the update broadcast
     * increments it, so after the last task it equals tasks.size().
     */
    private int currentPosition = 0;
    /**
     * Created in loadTasks, so it is only usable after onCreate has called loadTasks.
     */
    AdapterExecutionNormal adapter;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver actionReceiver;
    ArrayList<Task> tasks;

    /**
     * Display the task image at the given position.
     * @param position Position of a Task in a list of Tasks
     * */
    private void showTaskImage(int position) {

        // LocalBroadcastManager.sendBroadcast delivers asynchronously on the main thread, so the
        // receiver increments currentPosition after this method returns, and the slot chosen below
        // still uses the position passed in.
        broadcastPositionUpdate();

        // A position outside 0 to 9 matches no case, so no slot is shown, but the destination
        // steps after the switch still run.
        switch (position) {
            case 0:
                execution_img_1.setVisibility(View.VISIBLE);
                execution_img_1.setBackgroundResource(android.R.color.transparent);
                // The task Uri was parsed from a plain file path in loadTasks, so its string form
                // gives that path back for Picasso to read from disk.
                RequestCreator requestCreator0 = Picasso.get().load(new File(tasks.get(position).getImage().toString()));
                // The image is fitted inside a 400 by 450 box without cropping and cut to a
                // circle. NO_CACHE and NO_STORE make Picasso read the file again each time and
                // keep no copy in its memory cache; the placeholder shows until loading ends.
                requestCreator0.resize(400, 450)
                        .centerInside()
                        .placeholder(R.drawable.error_action)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform(new CircleTransform())
                        .into(execution_img_1);
                // Each shown slot gets its own touch listener so the task image can be dragged.
                execution_img_1.setOnTouchListener(new VPTouchListener());
                break;
            case 1:
                execution_img_2.setVisibility(View.VISIBLE);
                execution_img_2.setBackgroundResource(android.R.color.transparent);
                RequestCreator requestCreator1 = Picasso.get().load(new File(tasks.get(position).getImage().toString()));
                requestCreator1.resize(400, 450)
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
                RequestCreator requestCreator2 = Picasso.get().load(new File(tasks.get(position).getImage().toString()));
                requestCreator2.resize(400, 450)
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
                RequestCreator requestCreator3 = Picasso.get().load(new File(tasks.get(position).getImage().toString()));
                requestCreator3.resize(400, 450)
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
                RequestCreator requestCreator4 = Picasso.get().load(new File(tasks.get(position).getImage().toString()));
                requestCreator4.resize(400, 450)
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
                RequestCreator requestCreator5 = Picasso.get().load(new File(tasks.get(position).getImage().toString()));
                requestCreator5.resize(400, 450)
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
                RequestCreator requestCreator6 = Picasso.get().load(new File(tasks.get(position).getImage().toString()));
                requestCreator6.resize(400, 450)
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
                RequestCreator requestCreator7 = Picasso.get().load(new File(tasks.get(position).getImage().toString()));
                requestCreator7.resize(400, 450)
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
                RequestCreator requestCreator8 = Picasso.get().load(new File(tasks.get(position).getImage().toString()));
                requestCreator8.resize(400, 450)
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
                RequestCreator requestCreator9 = Picasso.get().load(new File(tasks.get(position).getImage().toString()));
                requestCreator9.resize(400, 450)
                        .centerInside()
                        .placeholder(R.drawable.error_action)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform(new CircleTransform())
                        .into(execution_img_10);
                // The last slot, index 9; any later task index has no slot in this switch.
                execution_img_10.setOnTouchListener(new VPTouchListener());
                break;
        }

        // The destination image is shown and the waiting border hidden for as long as the task is
        // on display; showFinishState reverses both.
        final_dest_img.setVisibility(View.VISIBLE);
        execution_img_border.setVisibility(View.GONE);
        // A new listener replaces any earlier one on the destination container each time a task is
        // shown.
        final_dest_container.setOnDragListener(new NormalExecutionDragListener(false));

    }

    /**
     * Hide the destination image and show the border again. When every task is done the compliment is shown,
     * otherwise the preparation of the next task is broadcast.
     * */
    private void showFinishState() {
        // Returns the destination area to its waiting look before deciding whether the plan is
        // over.
        final_dest_img.setVisibility(View.GONE);
        execution_img_border.setVisibility(View.VISIBLE);

        // The position was already advanced when the task was shown. With three tasks, showing
        // index 2 raises currentPosition to 3, which equals the size, so the compliment appears;
        // after index 1 it is 2 and the next preparation is requested.
        if (isLastPosition(currentPosition)) {
            activity_on_going.setVisibility(View.GONE);
            complimentation.setVisibility(View.VISIBLE);
        }else{
            // Handled by this activity's own receiver, which shows the source container and border
            // and restores its accepting drag listener.
            Intent intent = new Intent("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_preparation_in_progress");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * Also called again on each preparation broadcast, mainly to put the accepting drag listener
     * back on the source container after an update broadcast replaced it.
     */
    private void setupStopButton() {

        execution_img_container.setOnDragListener(new NormalExecutionDragListener(true));

        execution_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stop button asks for confirmation before leaving, using string resources for
                // the current locale.
                final SweetAlertDialog dialog = new SweetAlertDialog(ActivityExecution.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                dialog.setTitleText(dialog.getContext().getResources().getString(R.string.abort_activity));
                dialog.setContentText(dialog.getContext().getResources().getString(R.string.slightly_off));
                dialog.setCancelText(dialog.getContext().getResources().getString(R.string.keep_progress));
                dialog.setConfirmText(dialog.getContext().getResources().getString(R.string.to_plan_modification));
                dialog.showCancelButton(true);
                dialog.setCustomImage(R.drawable.teacher_asks);
                // No cancel action is attached, so choosing to keep progress leaves the plan where
                // it is.
                dialog.setCancelClickListener(null);

                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog clickedDialog) {
                        // The dialog is dismissed before the panel starts so it does not stay
                        // attached to this activity.
                        dialog.dismiss();
                        Intent intent = new Intent(ActivityExecution.this, ActivityVisualPlanningPanel.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if the panel is already in the task, the
                        // activities above it are finished, this one included, and onDestroy then
                        // deletes the image directory.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });

                dialog.show();
            }
        });
    }

    /**
     * Each navigation icon stores a navigation state code under a shared key and then opens its
     * screen on top of this one, which keeps running underneath.
     */
    private void setupNavigation() {
        nav_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Parameters.getInstance(view.getContext()).putInt("vn.dallalio.visualsupportforautism.navigation_state", 205);
                Intent intent = new Intent(ActivityExecution.this, VSFATimerActivity.class);
                startActivity(intent);
            }
        });

        nav_token.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Parameters.getInstance(view.getContext()).putInt("vn.dallalio.visualsupportforautism.navigation_state", 213);
                Intent intent = new Intent(ActivityExecution.this, TokEcoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the task list from the image files, stores the starting position and attaches the
     * adapter. It needs ButterKnife binding first because it uses playing_list.
     */
    private ArrayList<Task> loadTasks() {
        // The position is stored as a string, and the execution broadcast later parses it back for
        // the adapter.
        Parameters.getInstance(this).putString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position", String.valueOf(currentPosition));
        ArrayList<Task> tasks = new ArrayList<>();

        // The directory comes from a parameter set before this activity starts; the same value is
        // used for deletion in onDestroy.
        File file = new File(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
        // The tasks follow the file numbers, vs_0.jpg first.
        for (String path : FileUtil.getFilePaths(file.getPath())) {
            // The task number is taken from the digits in the image file name
            // (a name without digits is no task of the plan)
            if (path.substring(path.lastIndexOf(File.separator) + 1).replaceAll("[\\D]", "").isEmpty()) continue;
            // All digits of the file name, extension included, are joined. For example, vs_12.jpg
            // gives 12, while a name with digits in two places such as a2_5.png gives 25. A digit
            // string too long for an int makes parseInt throw.
            int selectedPosition = Integer.parseInt(path.substring(path.lastIndexOf(File.separator) + 1).replaceAll("[\\D]", ""));
            // The number is used both as text and as an int for the task, and the image Uri keeps
            // the full path.
            tasks.add(new Task(Integer.toString(selectedPosition), Integer.toString(selectedPosition), selectedPosition, Uri.parse(path), false, false));
        }

        // The adapter receives the local list, which onCreate then also keeps in the tasks field.
        adapter = new AdapterExecutionNormal(this, tasks);
        // Sent before onCreate registers actionReceiver, so it does not reach that receiver and
        // currentPosition stays at 0 here.
        broadcastPositionUpdate();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        playing_list.setLayoutManager(layoutManager);
        playing_list.setAdapter(adapter);

        return tasks;
    }

    /**
     * Send an intent to notify that the current position handled by the activity has been changed
     * */
    private void broadcastPositionUpdate() {
        Intent intent = new Intent("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.update_execution_current_position");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * True once the position has moved one past the last index, since currentPosition is
     * incremented after a task is shown.
     */
    private boolean isLastPosition(int position) {
        return position == tasks.size();
    }

    /**
     * super is not called, so the back key never closes this screen and only shows a notice;
     * leaving goes through the stop dialog.
     */
    @Override
    public void onBackPressed() {
        StyledToast.info(this, getResources().getString(R.string.abort_not_allowed), Toast.LENGTH_SHORT, true).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The locale is set before super.onCreate and setContentView so the layout is inflated
        // with the chosen language, which is "it" when none is stored.
        AppUtil.setLocale(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", "it"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_visual_planning_v2_execution);
        ButterKnife.bind(this);

        // The tasks field must be set here before any broadcast arrives, because showTaskImage and
        // isLastPosition read it.
        tasks = loadTasks();
        setupStopButton();
        setupNavigation();

        // One receiver handles all five plan actions; each intent carries one action, so at most
        // one branch below runs per broadcast.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.update_execution_current_position");
        intentFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_execution_in_progress");
        intentFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_preparation_in_progress");
        intentFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_finish_in_progress");
        intentFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_normal_congratulation");

        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.update_execution_current_position".equals(intent.getAction())) {
                    // Advances the position and stores the new value, so the stored string and
                    // currentPosition stay equal.
                    currentPosition++;
                    Parameters.getInstance(ActivityExecution.this).putString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position", String.valueOf(currentPosition));
                    timber.log.Timber.d("--> %s", Parameters.getInstance(ActivityExecution.this).getString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position"));
                    // Returning false from a drag event (ACTION_DRAG_STARTED included) means the
                    // container gets no further events for that drag, so it refuses new drags
                    // until a preparation broadcast restores its listener.
                    execution_img_container.setOnDragListener(new View.OnDragListener() {
                        @Override
                        public boolean onDrag(View v, DragEvent event) {
                            timber.log.Timber.d("container now is hidden from dragging");
                            return false;
                        }
                    });
                }
                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_execution_in_progress".equals(intent.getAction())) {
                    // The adapter gets the stored position while the image slot gets
                    // currentPosition; both hold the same number, so the list and the image point
                    // at the same task.
                    adapter.setCurrentPosition(Integer.parseInt(Parameters.getInstance(ActivityExecution.this).getString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position")));
                    showTaskImage(currentPosition);
                }

                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_preparation_in_progress".equals(intent.getAction())){
                    // Brings the source container and border back for the next task before the
                    // accepting drag listener is set again.
                    execution_img_container.setVisibility(View.VISIBLE);
                    execution_img_border.setVisibility(View.VISIBLE);
                    setupStopButton();
                }

                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_finish_in_progress".equals(intent.getAction())) {
                    // Finishing a task either ends the plan or sends the preparation broadcast,
                    // depending on isLastPosition.
                    showFinishState();
                }

                // This action is registered but its branch does nothing.
                if ("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_normal_congratulation".equals(intent.getAction())) {
                }
            }
        };

        // Registered only after loadTasks and the setup calls, so broadcasts sent during those
        // steps are not handled here.
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps later plan broadcasts from reaching this destroyed activity and its
        // views.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        // The task images belong to this run only; the directory named by the app_image_dir
        // parameter is deleted once the activity finishes, not when it is only made anew.
        if (isFinishing()) FileUtil.deleteDirectory(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
    }

}
