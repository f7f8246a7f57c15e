/*
 * Looks up each view of the monthly planning layout under a given root and assigns it to the
 * matching field of an ActivityMonthlyPlanning, all within the constructor; the binding holds no
 * state of its own.
 */
package vn.dallalio.visualsupportforautism.visual_planning.monthly_planning;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.dallalio.visualsupportforautism.R;

public class ActivityMonthlyPlanning_ViewBinding implements Unbinder {
  public ActivityMonthlyPlanning_ViewBinding(ActivityMonthlyPlanning target, View source) {
    // Each lookup throws IllegalStateException, quoting the field text, when source lacks the id
    // or holds another view class there, so the layout must supply all six ids.
    target.monthly_planning_action_reset_all_container = Utils.findRequiredViewAsType(source, R.id.monthly_planning_action_reset_all_container, "field 'monthly_planning_action_reset_all_container'", FrameLayout.class);
    target.monthly_planning_action_reset_all = Utils.findRequiredViewAsType(source, R.id.monthly_planning_action_reset_all, "field 'monthly_planning_action_reset_all'", ImageView.class);
    target.monthly_planning_action_complimentation_restart = Utils.findRequiredViewAsType(source, R.id.monthly_planning_action_complimentation_restart, "field 'monthly_planning_action_complimentation_restart'", ImageView.class);
    target.monthly_planning_action_complimentation_restart_container = Utils.findRequiredViewAsType(source, R.id.monthly_planning_action_complimentation_restart_container, "field 'monthly_planning_action_complimentation_restart_container'", FrameLayout.class);
    target.calendar_act_calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_act_calendarView, "field 'calendar_act_calendarView'", FrameLayout.class);
    target.complementation_img = Utils.findRequiredViewAsType(source, R.id.complementation_img, "field 'complementation_img'", ImageView.class);
  }

  /**
   * Does nothing, so the target's fields keep their views.
   */
  @Override
  public void unbind() {
  }
}
