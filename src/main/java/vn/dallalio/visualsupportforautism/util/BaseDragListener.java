/*
 * Base drop target for drag-and-drop boards. A subclass sets intentAction, usually in its
 * constructor. On a drop, the dragged view, which BaseTouchListener passed as local state, is
 * moved into the target. The target then keeps that view as its tag, and the tag blocks any
 * further drop. The broadcast tells the owning screen that something was placed.
 */
package vn.dallalio.visualsupportforautism.util;

import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Drop target listener: moves the dropped view into the target and sends intentAction as a local
 * broadcast. A target that already holds its dropped view takes no other one.
 */
public class BaseDragListener implements View.OnDragListener {

    /**
     * This must be set before the first drop, because the broadcast intent is built from it.
     */
    protected String intentAction;

    @Override
    public boolean onDrag(View v, DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DROP && v.getTag() == null) {
            View view = (View) event.getLocalState();
            ((ViewGroup) view.getParent()).removeView(view);
            ((ViewGroup) v).addView(view);
            // Tagging the target with the view it now holds makes the null check above refuse
            // later drops.
            v.setTag(view);
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent(intentAction));
        }
        // Returning true for every event keeps the target receiving the rest of the drag after
        // ACTION_DRAG_STARTED.
        return true;
    }
}
