/*
 * Touch listener that begins a system drag when a finger goes down on a view. It hands the view
 * itself to the drop listeners as the drag's local state.
 */
package vn.dallalio.visualsupportforautism.util;

import android.content.ClipData;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

/**
 * Starts dragging the touched view, with the view as the drag's local state.
 */
public class BaseTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The masked action ignores the pointer index, so only a first or additional finger going
        // down starts a drag.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The clip data stays empty because the drop listeners read the local state, not the
            // clip.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            // startDragAndDrop exists from API 24 (N). Older devices need startDrag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view.startDragAndDrop(data, shadowBuilder, view, 0);
            } else {
                // Both calls take the same arguments, so the drop listeners see the view as local
                // state on every API level.
                view.startDrag(data, shadowBuilder, view, 0);
            }
            return true;
        }
        // Returning false for every other event leaves them to the view's default handling.
        return false;
    }
}
