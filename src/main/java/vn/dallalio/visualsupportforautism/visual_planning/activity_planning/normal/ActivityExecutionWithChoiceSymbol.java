/*
 * Runs a picture schedule one step at a time. At creation it turns each file with digits in its
 * name, found in the stored image directory, into a Task and lists the Tasks in a vertical
 * RecyclerView. After that it reacts to local broadcasts: an update raises currentPosition, an
 * execution shows the picture for a position and opens final_dest_container to drags, and a finish
 * either asks for the next step or, at the end, swaps the running view for the compliment text.
 * The receiver lives from onCreate to onDestroy, and the image directory is deleted when the
 * screen finishes.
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
import com.squareup.picasso.RequestCreator;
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
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.adapter.AdapterExecutionChoiceWithSymbol;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.listener.NormalExecutionDragListener;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.listener.VPTouchListener;
import vn.dallalio.visualsupportforautism.visual_planning.model.Task;
import vn.dallalio.visualsupportforautism.widget.FancyButton;

/**
 * The back key is swallowed, so the way back to the planning panel is the stop button.
 * LocalBroadcastManager delivers on the main thread, so the receiver and the view code share
 * currentPosition without locking.
 */
public class ActivityExecutionWithChoiceSymbol extends AppCompatActivity {
    @BindView(R.id.final_dest_container)
    FrameLayout final_dest_container;
    /**
     * Gets a NormalExecutionDragListener(true) from setupStopButton. Each update broadcast
     * replaces it with a listener that refuses every drag, until the next preparation broadcast
     * calls setupStopButton again.
     */
    @BindView(R.id.execution_img_container)
    FrameLayout execution_img_container;
    /**
     * execution_img_1 to execution_img_10 are the ten slots used by showImageAtPosition. Position
     * p goes to execution_img_(p+1), so position 0 fills execution_img_1 and position 9 fills
     * execution_img_10.
     */
    @BindView(R.id.execution_img_1)
    ImageView execution_img_1;
    @BindView(R.id.execution_img_10)
    ImageView execution_img_10;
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
    /**
     * Shown by showFinish and by a preparation broadcast, and hidden each time showImageAtPosition
     * runs.
     */
    @BindView(R.id.execution_img_border)
    ImageView execution_img_border;
    /**
     * Visible only from an execution broadcast until the next finish broadcast.
     */
    @BindView(R.id.final_dest_img)
    ImageView final_dest_img;
    /**
     * Hidden, with complimentation shown in its place, when the last step finishes.
     */
    @BindView(R.id.activity_on_going)
    LinearLayout activity_on_going;
    @BindView(R.id.playing_list_container)
    LinearLayout playing_list_container;
    @BindView(R.id.complimentation)
    TextView complimentation;

    //content
    @BindView(R.id.playing_list)
    RecyclerView playing_list;
    @BindView(R.id.execution_stop)
    FancyButton execution_stop;


    // BottomNav
    @BindView(R.id.nav_token)
    ImageView nav_token;
    @BindView(R.id.nav_timer)
    ImageView nav_timer;

    /**
     * Holds the same list object as tasks. Its current position is set from the stored string on
     * each execution broadcast.
     */
    AdapterExecutionChoiceWithSymbol adapter;

    ArrayList<Task> tasks;

    /**
     * Starts at 0 and grows by one for each update broadcast this receiver gets; nothing here
     * lowers or resets it. The same value is written as a string under the current_act_position
     * key, and the execution handler reads it back from there.
     */
    private int currentPosition = 0;

    // receiver
    BroadcastReceiver receiver;

    /**
     * Picks the slot for position, loads that Task's image file into it and makes it draggable. It
     * then opens final_dest_container as a drop target.
     */
    private void showImageAtPosition( int position ){
        // The broadcast is delivered only after the current handler returns, and position was
        // fixed when this method was called. So the slot comes from the old value: position 0
        // fills execution_img_1, and currentPosition becomes 1 afterwards.
        broadcastUpdatePosition();
        switch (position){
            case 0:
                execution_img_1.setVisibility( View.VISIBLE );
                execution_img_1.setBackgroundResource( android.R.color.transparent);
                // tasks.get(position) throws IndexOutOfBoundsException when the list has no entry
                // at position.
                RequestCreator requestCreator = Picasso.get()
                        .load( new File(tasks.get( position ).getImage().toString() ) );
                requestCreator.resize(400,450);
                requestCreator.centerInside();
                // NO_CACHE and NO_STORE neither read from nor write to Picasso's memory cache, so
                // each call decodes the file again. The placeholder shows while the load is under
                // way.
                requestCreator.placeholder( R.drawable.error_action )
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform( new CircleTransform() )
                        .into( execution_img_1 );
                // A new touch listener is set each time the slot is shown.
                execution_img_1.setOnTouchListener( new VPTouchListener() );
                break;

            case 1:
                execution_img_2.setVisibility( View.VISIBLE );
                execution_img_2.setBackgroundResource( android.R.color.transparent);
                requestCreator = Picasso.get()
                        .load( new File(tasks.get( position ).getImage().toString() ) );
                requestCreator.resize(400,450);
                requestCreator.centerInside();
                requestCreator.placeholder( R.drawable.error_action )
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform( new CircleTransform() )
                        .into( execution_img_2 );
                execution_img_2.setOnTouchListener( new VPTouchListener() );
                break;

            case 2:
                execution_img_3.setVisibility( View.VISIBLE );
                execution_img_3.setBackgroundResource( android.R.color.transparent);
                requestCreator = Picasso.get()
                        .load( new File(tasks.get( position ).getImage().toString() ) );
                requestCreator.resize(400,450);
                requestCreator.centerInside();
                requestCreator.placeholder( R.drawable.error_action )
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform( new CircleTransform() )
                        .into( execution_img_3 );
                execution_img_3.setOnTouchListener( new VPTouchListener() );
                break;

            case 3:
                execution_img_4.setVisibility( View.VISIBLE );
                execution_img_4.setBackgroundResource( android.R.color.transparent);
                requestCreator = Picasso.get()
                        .load( new File(tasks.get( position ).getImage().toString() ) );
                requestCreator.resize(400,450);
                requestCreator.centerInside();
                requestCreator.placeholder( R.drawable.error_action )
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform( new CircleTransform() )
                        .into( execution_img_4 );
                execution_img_4.setOnTouchListener( new VPTouchListener() );
                break;

            case 4:
                execution_img_5.setVisibility( View.VISIBLE );
                execution_img_5.setBackgroundResource( android.R.color.transparent);
                requestCreator = Picasso.get()
                        .load( new File(tasks.get( position ).getImage().toString() ) );
                requestCreator.resize(400,450);
                requestCreator.centerInside();
                requestCreator.placeholder( R.drawable.error_action )
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform( new CircleTransform() )
                        .into( execution_img_5 );
                execution_img_5.setOnTouchListener( new VPTouchListener() );
                break;

            case 5:
                execution_img_6.setVisibility( View.VISIBLE );
                execution_img_6.setBackgroundResource( android.R.color.transparent);
                requestCreator = Picasso.get()
                        .load( new File(tasks.get( position ).getImage().toString() ) );
                requestCreator.resize(400,450);
                requestCreator.centerInside();
                requestCreator.placeholder( R.drawable.error_action )
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform( new CircleTransform() )
                        .into( execution_img_6 );
                execution_img_6.setOnTouchListener( new VPTouchListener() );
                break;

            case 6:
                execution_img_7.setVisibility( View.VISIBLE );
                execution_img_7.setBackgroundResource( android.R.color.transparent);
                requestCreator = Picasso.get()
                        .load( new File(tasks.get( position ).getImage().toString() ) );
                requestCreator.resize(400,450);
                requestCreator.centerInside();
                requestCreator.placeholder( R.drawable.error_action )
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform( new CircleTransform() )
                        .into( execution_img_7 );
                execution_img_7.setOnTouchListener( new VPTouchListener() );
                break;

            case 7:
                execution_img_8.setVisibility( View.VISIBLE );
                execution_img_8.setBackgroundResource( android.R.color.transparent);
                requestCreator = Picasso.get()
                        .load( new File(tasks.get( position ).getImage().toString() ) );
                requestCreator.resize(400,450);
                requestCreator.centerInside();
                requestCreator.placeholder( R.drawable.error_action )
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform( new CircleTransform() )
                        .into( execution_img_8 );
                execution_img_8.setOnTouchListener( new VPTouchListener() );
                break;

            case 8:
                execution_img_9.setVisibility( View.VISIBLE );
                execution_img_9.setBackgroundResource( android.R.color.transparent);
                requestCreator = Picasso.get()
                        .load( new File(tasks.get( position ).getImage().toString() ) );
                requestCreator.resize(400,450);
                requestCreator.centerInside();
                requestCreator.placeholder( R.drawable.error_action )
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform( new CircleTransform() )
                        .into( execution_img_9 );
                execution_img_9.setOnTouchListener( new VPTouchListener() );
                break;

            // A position of 10 or more matches no case. No slot changes, but the lines after the
            // switch still run.
            case 9:
                execution_img_10.setVisibility( View.VISIBLE );
                execution_img_10.setBackgroundResource( android.R.color.transparent);
                requestCreator = Picasso.get()
                        .load( new File(tasks.get( position ).getImage().toString() ) );
                requestCreator.resize(400,450);
                requestCreator.centerInside();
                requestCreator.placeholder( R.drawable.error_action )
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .transform( new CircleTransform() )
                        .into( execution_img_10 );
                execution_img_10.setOnTouchListener( new VPTouchListener() );
                break;
        }

        // update final_dest
        final_dest_img.setVisibility( View.VISIBLE );

        // hide execution img border
        execution_img_border.setVisibility( View.GONE );

        // The drop target gets the listener built with false, while execution_img_container gets
        // the one built with true in setupStopButton.
        final_dest_container.setOnDragListener(new NormalExecutionDragListener(false));
    }

    /**
     * Closes the current step. It either asks for the next one or ends the run.
     */
    private void showFinish() {
        // hide final dest
        final_dest_img.setVisibility( View.GONE );
        // show border
        execution_img_border.setVisibility( View.VISIBLE );

        // Example with three tasks: showing positions 0, 1 and 2 sends three updates, which raise
        // currentPosition to 3. The finish after the third picture therefore finds 3 ==
        // tasks.size() and takes the else branch.
        if( !isLastPosition( currentPosition )){ // if not last index
            // update current symbol
            Intent intent = new Intent("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_preparation_in_progress");
            // This activity's own receiver handles this action. It shows the container and border
            // again and calls setupStopButton.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        else{ // last symbol
            activity_on_going.setVisibility( View.GONE );
            complimentation.setVisibility( View.VISIBLE );
        }
    }

    /**
     * Sets the container's drag listener and the stop button's click handler. A repeat call
     * replaces both with new instances.
     */
    private void setupStopButton(){
        execution_img_container.setOnDragListener(new NormalExecutionDragListener(true));
        execution_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SweetAlertDialog dialog = new SweetAlertDialog(ActivityExecutionWithChoiceSymbol.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                // The cancel button has no listener of its own. Confirm leads to the planning
                // panel.
                dialog.setTitleText(dialog.getContext().getResources().getString(R.string.abort_activity))
                        .setContentText( dialog.getContext().getResources().getString(R.string.slightly_off) )
                        .setCancelText(dialog.getContext().getResources().getString(R.string.keep_progress))
                        .setConfirmText(dialog.getContext().getResources().getString(R.string.to_plan_modification))
                        .showCancelButton(true)
                        .setCustomImage(R.drawable.star_3)
                        .setCancelClickListener(null)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick( final SweetAlertDialog sDialog) {
                                dialog.dismiss();
                                Intent intent = new Intent(ActivityExecutionWithChoiceSymbol.this, ActivityVisualPlanningPanel.class);
                                // CLEAR_TOP: if the panel is already in this task, the activities
                                // above it are finished, this one included. This activity then
                                // reaches onDestroy with isFinishing() true, which deletes the
                                // image directory.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        });

    }

    /**
     * Each icon stores its own integer under the navigation_state key before starting its screen.
     * This activity is not finished, so it stays beneath.
     */
    private void setupNavigation(){
        //BottomNav
        nav_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Parameters.getInstance( v.getContext()).putInt(
                        "vn.dallalio.visualsupportforautism.navigation_state",
                        211 );
                Intent intent = new Intent(ActivityExecutionWithChoiceSymbol.this, VSFATimerActivity.class);
                startActivity(intent);
            }
        });
        nav_token.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Parameters.getInstance( v.getContext()).putInt(
                        "vn.dallalio.visualsupportforautism.navigation_state",
                        219 );
                Intent intent = new Intent(ActivityExecutionWithChoiceSymbol.this, TokEcoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds one Task per file in the app image directory and attaches the adapter. The list
     * follows the file numbers, vs_0.jpg first.
     */
    private ArrayList<Task> loadTasks(){

        // Writes the starting value, 0 at creation, over any value left by an earlier run.
        Parameters.getInstance(this).putString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position", String.valueOf( currentPosition ));

        ArrayList<Task> tasks = new ArrayList<>();

        // The same stored path that onDestroy passes to FileUtil.deleteDirectory once the screen
        // finishes.
        File app_img_dir = new File( Parameters.getInstance( ActivityExecutionWithChoiceSymbol.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir") );
        for ( String path : FileUtil.getFilePaths(app_img_dir.getPath()) ) {
            // Every digit in the file name, extension included, forms the id. "step_12.png" gives
            // 12, "a1b2.png" gives 12, and "clip3.mp4" gives 34. A name with no digits is no
            // task and is skipped, and names with the same digits give duplicate ids.
            if (path.substring(path.lastIndexOf(File.separator) + 1).replaceAll("[\\D]", "").isEmpty()) continue;
            // parseInt throws NumberFormatException when the digits exceed the int range. For
            // example, "img_3000000000.png" gives 30000000000, which is above 2147483647.
            int taskNumber = Integer.parseInt(path.substring(path.lastIndexOf(File.separator) + 1).replaceAll("[\\D]", ""));
            // The number fills both string arguments and the int argument, and the path is wrapped
            // as a Uri.
            Task task = new Task(Integer.toString( taskNumber ), Integer.toString( taskNumber ), taskNumber, Uri.parse( path ), false, false);
            tasks.add(task);
        }

        // The adapter receives the local list, which onCreate then stores in the tasks field, so
        // both refer to one list.
        adapter = new AdapterExecutionChoiceWithSymbol(ActivityExecutionWithChoiceSymbol.this, tasks);
        // This is sent before onCreate registers the receiver, so this activity's own receiver is
        // not among its targets and currentPosition stays 0. Other registered receivers can still
        // get it.
        broadcastUpdatePosition();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        playing_list.setLayoutManager(linearLayoutManager);
        playing_list.setAdapter( adapter );

        return tasks;
    }

    /**
     * In this class only the receiver built in onCreate handles this action, by raising
     * currentPosition by one.
     */
    private void broadcastUpdatePosition() {
        Intent intent = new Intent("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.update_execution_current_position");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * The parameter shadows the field. The result is true only when the position equals the list
     * size, which is one past the last index. With an empty list, 0 == 0 is true at once.
     */
    private boolean isLastPosition( int currentPosition ){
        return currentPosition == tasks.size();
    }

    @Override
    public void onBackPressed() {
        StyledToast.info(
                this,
                getResources().getString(R.string.abort_not_allowed),
                Toast.LENGTH_SHORT
                ,true
                ).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView. It uses the stored language code, or "it"
        // when none is stored.
        AppUtil.setLocale(
                this,
                Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", "it" ) );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_visual_planning_v2_execution);
        // Binding must come before loadTasks, which sets up playing_list.
        ButterKnife.bind(this);

        tasks = loadTasks();

        setupStopButton();
        setupNavigation();

        // Lists the five actions the receiver below is registered for.
        IntentFilter filter = new IntentFilter();
        filter.addAction( "vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.update_execution_current_position" );
        filter.addAction( "vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_preparation_in_progress" );
        filter.addAction( "vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_execution_in_progress" );
        filter.addAction( "vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_finish_in_progress" );
        filter.addAction( "vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_normal_congratulation" );

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The update handler keeps the field and the stored string equal, and it shuts the
                // container to drags until the next preparation broadcast.
                if( "vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.update_execution_current_position".equals( intent.getAction() ) ){
                    currentPosition++;
                    Parameters.getInstance(ActivityExecutionWithChoiceSymbol.this).putString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position", String.valueOf(currentPosition));
                    timber.log.Timber.d( "--> %s", Parameters.getInstance( ActivityExecutionWithChoiceSymbol.this).getString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position") );
                    // Returning false from the drag-started event means the container gets no
                    // further events for that drag.
                    execution_img_container.setOnDragListener(new View.OnDragListener() {
                        @Override
                        public boolean onDrag(View v, DragEvent event) {
                            timber.log.Timber.d("container now is hidden from dragging");
                            return false;
                        }
                    });
                }
                // Reads the stored string rather than the field. The two agree because the update
                // handler writes both.
                if( "vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_execution_in_progress".equals( intent.getAction() ) ){
                    /**
                     * Receive the position to show and update the adapter
                     */
                    adapter.setCurrentPosition( Integer.parseInt( Parameters.getInstance(ActivityExecutionWithChoiceSymbol.this).getString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position") ) );
                    showImageAtPosition( currentPosition );
                }
                // Undoes what the update handler did: the container shows again and gets its drag
                // listener back.
                if( "vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_preparation_in_progress".equals( intent.getAction() ) ){
                    /*
                     * Receive the position to show and get ready for the next position to show
                     * */
                    execution_img_container.setVisibility( View.VISIBLE );
                    execution_img_border.setVisibility( View.VISIBLE );
                    setupStopButton();
                }
                if( "vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_finish_in_progress".equals( intent.getAction() ) ){
                    /*
                     * finish the current step
                     * */
                    showFinish();
                }

                if(  "vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_normal_congratulation".equals( intent.getAction() ) ){
                    // nothing to do here
                }
            }
        };

        // The registration is paired with the unregister call in onDestroy. It uses the same
        // instance and the same filter.
        LocalBroadcastManager.getInstance(this).registerReceiver( receiver, filter );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate. Once the screen finishes, the image
        // directory path goes to FileUtil.deleteDirectory; a screen only made anew, as after a
        // configuration change, keeps the images for its next instance.
        LocalBroadcastManager.getInstance(this).unregisterReceiver( receiver );
        if (isFinishing()) FileUtil.deleteDirectory(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
    }
}
