package vn.dallalio.visualsupportforautism.visual_planning.activity_planning.listener;

import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.UUID;

/**
 * The flag decides whether a dropped view moves into the target, whether it stays visible and
 * which broadcast is sent.
 */
public class NormalExecutionDragListener implements View.OnDragListener {//Drag-and-drop listener for VP Normal to use on Activity In Progress panel, Activity Final panel
    private boolean visibleOnDrop;
    public NormalExecutionDragListener(boolean visibleOnDrop) {
        this.visibleOnDrop = visibleOnDrop;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DROP) { //Drag action listener
            View view = (View) event.getLocalState();
            // A view with a parent cannot be added elsewhere, so it is detached before the move.
            // The target must be a FrameLayout. A list row's picture, the only kind the panel in
            // progress takes, stays in its row: the list shows that row again for a later task.
            ViewGroup viewGroup_Root = (ViewGroup) view.getParent();
            if (!visibleOnDrop) viewGroup_Root.removeView(view);
            FrameLayout container_target = (FrameLayout) v;
            if (!visibleOnDrop) container_target.addView(view);

            if(visibleOnDrop){
                view.setVisibility(View.VISIBLE);

                // Random UUID strings replace any earlier tags on the dropped view and the target.
                view.setTag(UUID.randomUUID().toString());
                v.setTag(UUID.randomUUID().toString());
                container_target.setTag(UUID.randomUUID().toString());

                /* Activity get dropped */
                Intent intent = new Intent(
                        "vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_execution_in_progress"
                );
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
            }else{
                view.setVisibility(View.GONE);

                view.setTag(UUID.randomUUID().toString());
                v.setTag(UUID.randomUUID().toString());
                container_target.setTag(UUID.randomUUID().toString());

                /* Activity get dropped */
                Intent intent = new Intent(
                        "vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.activity_finish_in_progress"
                );
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
            }

        }
        return true;
    }
}
