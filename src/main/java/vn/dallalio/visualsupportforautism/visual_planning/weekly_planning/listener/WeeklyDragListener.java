/*
 * Drop box of the weekly planner. Before the base class runs, each drop adds one to a stored
 * counter. BaseDragListener then moves the task into the box and broadcasts intentAction.
 */
package vn.dallalio.visualsupportforautism.visual_planning.weekly_planning.listener;

import android.view.DragEvent;
import android.view.View;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.util.BaseDragListener;

/**
 * Drop box of the weekly planner: a task dropped there counts under drop_counter, and the
 * action_dropped broadcast makes the planner mark today's current task done.
 */
public class WeeklyDragListener extends BaseDragListener {

    public WeeklyDragListener() {
        intentAction = "app_autism.weekly_planning.action_dropped";
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // The counter is raised on every drop, before the base class checks whether the box
        // already holds a view.
        if (event.getAction() == DragEvent.ACTION_DROP) {
            Parameters parameters = Parameters.getInstance(v.getContext());
            parameters.putInt("vn.dallalio.visualsupportforautism.drop_counter", parameters.getInt("vn.dallalio.visualsupportforautism.drop_counter", 0) + 1);
        }
        // The base class performs the move and the tagging and sends the broadcast.
        return super.onDrag(v, event);
    }
}
