package vn.dallalio.visualsupportforautism.util;

import android.content.ClipData;
import android.view.MotionEvent;
import android.view.View;

/**
 * Starts dragging the touched view, with the view as the drag's local state.
 */
public class BaseTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ClipData data = ClipData.newPlainText("", "");
            view.startDragAndDrop(data, new View.DragShadowBuilder(view), view, 0);
            return true;
        }
        return false;
    }
}
