/*
 * Handles drag events on drop targets of the task choice screen. A drop on a list row or on the
 * list container sends the dragged view's Uri tag and a target position in a local broadcast.
 * After such a drop, this listener blanks the dragged picture and removes its touch listener.
 * Until then, each event makes the dragged view visible.
 */
package vn.dallalio.visualsupportforautism.visual_planning.activity_planning.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import vn.dallalio.visualsupportforautism.R;

public class NormalChoiceDragListener implements View.OnDragListener {
    private Listener listener;
    /**
     * Set by a drop that hands the picture on and reset when that drag ends, so only the events of
     * such a drag take the second branch below.
     */
    private boolean dropped = false;

    public NormalChoiceDragListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DROP) {
            // Stays -1 for a drop on the list container, while a drop on a row takes the row's
            // tag, which must be an Integer or the cast throws.
            int position_preparation = -1;
            View view = (View) event.getLocalState();
            int dropId = v.getId();
            if (dropId == R.id.frame_layout_item
                    || dropId == R.id.item_normal_execution_list_container) {
                if (dropId == R.id.item_normal_execution_list_container) {
                    RecyclerView container_target = (RecyclerView) v.getRootView()
                            .findViewById(R.id.item_normal_execution_list_container);
                } else {
                    RecyclerView container_target = (RecyclerView) v.getParent();
                    position_preparation = (int) v.getTag();
                }
                if(view != null) { // Dropped item not null

                    // The dragged view's tag must be a Uri.
                    Uri uri = (Uri) view.getTag();

                    /* Resend uri via a recently created broadcast */
                    Intent intent = new Intent(
                            "vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.activity_choice_get_task_dropped"
                    );
                    intent.putExtra("uri", uri.toString());
                    intent.putExtra("position", position_preparation);
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(intent);
                    dropped = true;
                }
            }
        }
        // Runs on every event, not only drops, so the drop event itself already takes the blanking
        // branch.
        if ( !dropped && event.getLocalState() != null){
            (((View) event.getLocalState())).setVisibility(View.VISIBLE);
        } else if (event.getLocalState() != null) {
            // Remove this task
            (((ImageView) event.getLocalState())).setImageResource(R.drawable.ic_vp_none_item_view);
            ((ImageView) event.getLocalState()).setOnTouchListener(null);
        }
        // The flag is reset only after the end event has taken the blanking branch, so the next
        // drag starts clear.
        if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) dropped = false;
        // Returning true, including for ACTION_DRAG_STARTED, keeps this view receiving the rest of
        // each drag.
        return true;
    }

}
