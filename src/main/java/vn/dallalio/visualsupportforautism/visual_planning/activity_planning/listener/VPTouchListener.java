/*
 * Turns a touch on a view into a drag once the finger moves far enough. The view itself is passed
 * as the drag's local state, which drop listeners read with getLocalState.
 */
package vn.dallalio.visualsupportforautism.visual_planning.activity_planning.listener;

import android.content.ClipData;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

public class VPTouchListener implements View.OnTouchListener {

    private boolean touchActive = false;
    private float startX;
    private float startY;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // ACTION_MASK strips the pointer index bits so multi-touch actions still match these
        // cases.
        switch (motionEvent.getAction()&MotionEvent.ACTION_MASK){
            // Down part
            case MotionEvent.ACTION_DOWN:
                startX = motionEvent.getX();
                startY = motionEvent.getY();
                touchActive = true;
                break;

            // Move part
            case MotionEvent.ACTION_MOVE:
                // Start a drag once the finger has moved far enough from the down point
                if(touchActive && (Math.abs(startX - motionEvent.getX()) > 50 || Math.abs(startY - motionEvent.getY()) > 50) && motionEvent.getX() != startX && motionEvent.getY() != startY){
                    // Reached only when both coordinates differ from the down point and one
                    // differs by more than 50 pixels: from (10,10), a move to (70,12) starts a
                    // drag, but (70,10) does not. Clearing the flag allows one drag per touch.
                    touchActive = false;
                    /* Start dragging */
                    ClipData data = ClipData.newPlainText("", "");
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        view.startDragAndDrop(data, shadowBuilder, view, 0);
                    } else {
                        // Pre-Nougat (using deprecated methods)
                        view.startDrag(data, shadowBuilder, view, 0);
                    }
                }else{
                    // Moves before the threshold, and every move after a drag has started, are
                    // reported as not handled.
                    return false;
                }
                return true;
            // Ending part
            case MotionEvent.ACTION_UP:
                break;

            case MotionEvent.ACTION_CANCEL: break;
        }
        return true;
    }
}
