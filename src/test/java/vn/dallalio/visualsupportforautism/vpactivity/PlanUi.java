package vn.dallalio.visualsupportforautism.vpactivity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;

/** What a user does on the plan screens: rows, their menu, touches and drags. */
public final class PlanUi {
    private PlanUi() {
    }

    public static void rowMenu(RecyclerView list, int row, int item) {
        holder(list, row).itemView.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    public static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder;
    }

    /** The drag events the system sends to the view under the finger. */
    public static void drop(View dragged, View target) {
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(dragged).build());
        }
        idle();
    }

    public static MotionEvent motion(int action, float at) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, at, at, 0);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
