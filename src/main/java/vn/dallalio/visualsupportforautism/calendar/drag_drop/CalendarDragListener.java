/*
 * Calendar drag listener that stores the intent action it is built with and hands each drag event
 * to BaseDragListener.
 */
package vn.dallalio.visualsupportforautism.calendar.drag_drop;

import android.view.DragEvent;
import android.view.View;

import vn.dallalio.visualsupportforautism.util.BaseDragListener;

public class CalendarDragListener extends BaseDragListener {

    public CalendarDragListener(String intentAction) {
        this.intentAction = intentAction;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        super.onDrag(view, dragEvent);
        // Returning true, whatever the parent did, keeps this view receiving the later events of
        // the same drag.
        return true;
    }
}
