/*
 * Fills each @BindView field of ActivityVisualPlanningPanel by looking up its id in the given root
 * view and checking it against the field's declared type. ButterKnife.bind(activity) finds this
 * class by the target's class name plus _ViewBinding and runs the constructor with the activity's
 * window decor view, so the field names, ids and types here must match the annotations in the
 * panel.
 */
package vn.dallalio.visualsupportforautism.visual_planning;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import vn.dallalio.visualsupportforautism.R;

/**
 * Implements Unbinder so that bind can return it; unbind clears nothing here, so the panel's
 * fields keep their views after it is called.
 */
public class ActivityVisualPlanningPanel_ViewBinding implements Unbinder {
    public ActivityVisualPlanningPanel_ViewBinding(ActivityVisualPlanningPanel target, View source) {
        // Each lookup throws if the id is absent from source or the view has a different type, and
        // the quoted string names the field in that error. For example, a layout without
        // vp_backdrop fails on this first line, before any other field is set.
        target.vp_backdrop = Utils.findRequiredViewAsType(source, R.id.vp_backdrop, "field 'vp_backdrop'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.vp_panel_manual = Utils.findRequiredViewAsType(source, R.id.vp_panel_manual, "field 'vp_panel_manual'", FloatingActionButton.class);
        target.daily_planning_container = Utils.findRequiredViewAsType(source, R.id.daily_planning_container, "field 'daily_planning_container'", LinearLayout.class);
        target.daily_planning_icon = Utils.findRequiredViewAsType(source, R.id.daily_planning_icon, "field 'daily_planning_icon'", ImageView.class);
        target.daily_planning_title = Utils.findRequiredViewAsType(source, R.id.daily_planning_title, "field 'daily_planning_title'", TextView.class);
        target.weekly_planning_container = Utils.findRequiredViewAsType(source, R.id.weekly_planning_container, "field 'weekly_planning_container'", LinearLayout.class);
        target.weekly_planning_icon = Utils.findRequiredViewAsType(source, R.id.weekly_planning_icon, "field 'weekly_planning_icon'", ImageView.class);
        target.weekly_planning_title = Utils.findRequiredViewAsType(source, R.id.weekly_planning_title, "field 'weekly_planning_title'", TextView.class);
        target.activity_planning_container = Utils.findRequiredViewAsType(source, R.id.activity_planning_container, "field 'activity_planning_container'", LinearLayout.class);
        target.activity_planning_icon = Utils.findRequiredViewAsType(source, R.id.activity_planning_icon, "field 'activity_planning_icon'", ImageView.class);
        target.activity_planning_title = Utils.findRequiredViewAsType(source, R.id.activity_planning_title, "field 'activity_planning_title'", TextView.class);
        target.monthly_planning_container = Utils.findRequiredViewAsType(source, R.id.monthly_planning_container, "field 'monthly_planning_container'", LinearLayout.class);
        target.monthly_planning_icon = Utils.findRequiredViewAsType(source, R.id.monthly_planning_icon, "field 'monthly_planning_icon'", ImageView.class);
        target.monthly_planning_title = Utils.findRequiredViewAsType(source, R.id.monthly_planning_title, "field 'monthly_planning_title'", TextView.class);
    }

    public void unbind() {
    }
}
