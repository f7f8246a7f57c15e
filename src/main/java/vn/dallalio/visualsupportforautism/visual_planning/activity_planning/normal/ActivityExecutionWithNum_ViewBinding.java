/*
 * Connects the views of ActivityExecutionWithNum's layout to that activity's fields: each lookup
 * searches source for an id and assigns the view, cast to the field's type. ButterKnife.bind(this)
 * in the activity's onCreate finds this class by the target class name plus _ViewBinding and
 * passes the window's view, so it has to run after setContentView.
 */
package vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.widget.FancyButton;

/**
 * Holds no reference to the target after construction; all the work happens in the constructor.
 */
public class ActivityExecutionWithNum_ViewBinding implements Unbinder {
    /**
     * findRequiredViewAsType fails with an error naming the field from the 'field ...' text when
     * an id is absent or the view is of another type. Lookups run top to bottom, so a failure
     * leaves the later fields unassigned.
     */
    public ActivityExecutionWithNum_ViewBinding(ActivityExecutionWithNum target, View source) {
        target.complimentation = Utils.findRequiredViewAsType(source, R.id.complimentation, "field 'complimentation'", TextView.class);
        target.activity_on_going = Utils.findRequiredViewAsType(source, R.id.activity_on_going, "field 'activity_on_going'", LinearLayout.class);
        target.playing_list_container = Utils.findRequiredViewAsType(source, R.id.playing_list_container, "field 'playing_list_container'", LinearLayout.class);
        target.playing_list = Utils.findRequiredViewAsType(source, R.id.playing_list, "field 'playing_list'", RecyclerView.class);
        target.execution_img_container = Utils.findRequiredViewAsType(source, R.id.execution_img_container, "field 'execution_img_container'", FrameLayout.class);
        // Slots map one to one from execution_img_1 to execution_img_10, the order
        // showExecutionImage uses for task indexes 0 to 9.
        target.execution_img_1 = Utils.findRequiredViewAsType(source, R.id.execution_img_1, "field 'execution_img_1'", ImageView.class);
        target.execution_img_2 = Utils.findRequiredViewAsType(source, R.id.execution_img_2, "field 'execution_img_2'", ImageView.class);
        target.execution_img_3 = Utils.findRequiredViewAsType(source, R.id.execution_img_3, "field 'execution_img_3'", ImageView.class);
        target.execution_img_4 = Utils.findRequiredViewAsType(source, R.id.execution_img_4, "field 'execution_img_4'", ImageView.class);
        target.execution_img_5 = Utils.findRequiredViewAsType(source, R.id.execution_img_5, "field 'execution_img_5'", ImageView.class);
        target.execution_img_6 = Utils.findRequiredViewAsType(source, R.id.execution_img_6, "field 'execution_img_6'", ImageView.class);
        target.execution_img_7 = Utils.findRequiredViewAsType(source, R.id.execution_img_7, "field 'execution_img_7'", ImageView.class);
        target.execution_img_8 = Utils.findRequiredViewAsType(source, R.id.execution_img_8, "field 'execution_img_8'", ImageView.class);
        target.execution_img_9 = Utils.findRequiredViewAsType(source, R.id.execution_img_9, "field 'execution_img_9'", ImageView.class);
        target.execution_img_10 = Utils.findRequiredViewAsType(source, R.id.execution_img_10, "field 'execution_img_10'", ImageView.class);
        // This lookup and the two final_dest ones serve the views that showExecutionImage and
        // showFinishState toggle between tasks.
        target.execution_img_border = Utils.findRequiredViewAsType(source, R.id.execution_img_border, "field 'execution_img_border'", ImageView.class);
        target.final_dest_container = Utils.findRequiredViewAsType(source, R.id.final_dest_container, "field 'final_dest_container'", FrameLayout.class);
        target.final_dest_img = Utils.findRequiredViewAsType(source, R.id.final_dest_img, "field 'final_dest_img'", ImageView.class);
        // The cast needs the layout to declare this view as a FancyButton.
        target.execution_stop = Utils.findRequiredViewAsType(source, R.id.execution_stop, "field 'execution_stop'", FancyButton.class);
        target.nav_token = Utils.findRequiredViewAsType(source, R.id.nav_token, "field 'nav_token'", ImageView.class);
        // The navigation icons whose click listeners setupNavigation installs.
        target.nav_timer = Utils.findRequiredViewAsType(source, R.id.nav_timer, "field 'nav_timer'", ImageView.class);
    }
    /**
     * Empty, so the fields keep their views after unbind is called.
     */
    @Override
    public void unbind() {
    }
}
