/*
 * Assigns the weekly planning screen's views from a root view onto fields of an
 * ActivityWeeklyPlanning in one constructor pass. The pass covers an outer container, then one
 * block per weekday from Monday to Sunday, then the final destination image and the reset, today,
 * background and navigation controls. Nothing is kept by the binding once it is built.
 */
package vn.dallalio.visualsupportforautism.visual_planning.weekly_planning;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.dallalio.visualsupportforautism.R;

public class ActivityWeeklyPlanning_ViewBinding implements Unbinder {
  /**
   * Each of the 37 lookups throws IllegalStateException, with the quoted field text, for an id
   * missing from source or a view of another class; a failure leaves every later field unassigned.
   */
  public ActivityWeeklyPlanning_ViewBinding(ActivityWeeklyPlanning target, View source) {
    // The outer LinearLayout is bound first, ahead of the day blocks.
    target.activity_weekly_planning_container = Utils.findRequiredViewAsType(source, R.id.activity_weekly_planning_container, "field 'activity_weekly_planning_container'", LinearLayout.class);
    // Each day gets four lookups in the fixed order container, task list, menu image, title; the
    // same block repeats for Tuesday through Sunday with only the day prefix changed.
    target.monday_container = Utils.findRequiredViewAsType(source, R.id.monday_container, "field 'monday_container'", LinearLayout.class);
    // Bound as a plain RecyclerView; no adapter or layout manager is set here.
    target.monday_list = Utils.findRequiredViewAsType(source, R.id.monday_list, "field 'monday_list'", RecyclerView.class);
    target.monday_list_menu = Utils.findRequiredViewAsType(source, R.id.monday_list_menu, "field 'monday_list_menu'", ImageView.class);
    target.monday_title = Utils.findRequiredViewAsType(source, R.id.monday_title, "field 'monday_title'", TextView.class);
    target.tuesday_container = Utils.findRequiredViewAsType(source, R.id.tuesday_container, "field 'tuesday_container'", LinearLayout.class);
    target.tuesday_list = Utils.findRequiredViewAsType(source, R.id.tuesday_list, "field 'tuesday_list'", RecyclerView.class);
    target.tuesday_list_menu = Utils.findRequiredViewAsType(source, R.id.tuesday_list_menu, "field 'tuesday_list_menu'", ImageView.class);
    target.tuesday_title = Utils.findRequiredViewAsType(source, R.id.tuesday_title, "field 'tuesday_title'", TextView.class);
    target.wednesday_container = Utils.findRequiredViewAsType(source, R.id.wednesday_container, "field 'wednesday_container'", LinearLayout.class);
    target.wednesday_list = Utils.findRequiredViewAsType(source, R.id.wednesday_list, "field 'wednesday_list'", RecyclerView.class);
    target.wednesday_list_menu = Utils.findRequiredViewAsType(source, R.id.wednesday_list_menu, "field 'wednesday_list_menu'", ImageView.class);
    target.wednesday_title = Utils.findRequiredViewAsType(source, R.id.wednesday_title, "field 'wednesday_title'", TextView.class);
    target.thursday_container = Utils.findRequiredViewAsType(source, R.id.thursday_container, "field 'thursday_container'", LinearLayout.class);
    target.thursday_list = Utils.findRequiredViewAsType(source, R.id.thursday_list, "field 'thursday_list'", RecyclerView.class);
    target.thursday_list_menu = Utils.findRequiredViewAsType(source, R.id.thursday_list_menu, "field 'thursday_list_menu'", ImageView.class);
    target.thursday_title = Utils.findRequiredViewAsType(source, R.id.thursday_title, "field 'thursday_title'", TextView.class);
    target.friday_container = Utils.findRequiredViewAsType(source, R.id.friday_container, "field 'friday_container'", LinearLayout.class);
    target.friday_list = Utils.findRequiredViewAsType(source, R.id.friday_list, "field 'friday_list'", RecyclerView.class);
    target.friday_list_menu = Utils.findRequiredViewAsType(source, R.id.friday_list_menu, "field 'friday_list_menu'", ImageView.class);
    target.friday_title = Utils.findRequiredViewAsType(source, R.id.friday_title, "field 'friday_title'", TextView.class);
    target.saturday_container = Utils.findRequiredViewAsType(source, R.id.saturday_container, "field 'saturday_container'", LinearLayout.class);
    target.saturday_list = Utils.findRequiredViewAsType(source, R.id.saturday_list, "field 'saturday_list'", RecyclerView.class);
    target.saturday_list_menu = Utils.findRequiredViewAsType(source, R.id.saturday_list_menu, "field 'saturday_list_menu'", ImageView.class);
    target.saturday_title = Utils.findRequiredViewAsType(source, R.id.saturday_title, "field 'saturday_title'", TextView.class);
    // Sunday's block comes last, after Saturday.
    target.sunday_container = Utils.findRequiredViewAsType(source, R.id.sunday_container, "field 'sunday_container'", LinearLayout.class);
    target.sunday_list = Utils.findRequiredViewAsType(source, R.id.sunday_list, "field 'sunday_list'", RecyclerView.class);
    target.sunday_list_menu = Utils.findRequiredViewAsType(source, R.id.sunday_list_menu, "field 'sunday_list_menu'", ImageView.class);
    target.sunday_title = Utils.findRequiredViewAsType(source, R.id.sunday_title, "field 'sunday_title'", TextView.class);
    // The destination container and its image are separate fields, typed FrameLayout and
    // ImageView.
    target.final_weekly_dest_container = Utils.findRequiredViewAsType(source, R.id.final_weekly_dest_container, "field 'final_weekly_dest_container'", FrameLayout.class);
    target.final_weekly_dest_img = Utils.findRequiredViewAsType(source, R.id.final_weekly_dest_img, "field 'final_weekly_dest_img'", ImageView.class);
    // The reset action is an ImageView, not a Button, so any click handling must be attached to it
    // as a plain view.
    target.weekly_planning_action_reset_all = Utils.findRequiredViewAsType(source, R.id.weekly_planning_action_reset_all, "field 'weekly_planning_action_reset_all'", ImageView.class);
    // The today text and its FrameLayout container are bound as two fields.
    target.weekly_planning_today = Utils.findRequiredViewAsType(source, R.id.weekly_planning_today, "field 'weekly_planning_today'", TextView.class);
    target.weekly_planning_today_container = Utils.findRequiredViewAsType(source, R.id.weekly_planning_today_container, "field 'weekly_planning_today_container'", FrameLayout.class);
    target.weekly_planning_action_change_bg = Utils.findRequiredViewAsType(source, R.id.weekly_planning_action_change_bg, "field 'weekly_planning_action_change_bg'", ImageView.class);
    // Both navigation fields are bound as ImageView.
    target.nav_token = Utils.findRequiredViewAsType(source, R.id.nav_token, "field 'nav_token'", ImageView.class);
    target.nav_timer = Utils.findRequiredViewAsType(source, R.id.nav_timer, "field 'nav_timer'", ImageView.class);
  }

  /**
   * Empty: the target's fields keep their views after unbind, and no listeners are removed because
   * this class sets none.
   */
  @Override
  public void unbind() {
  }
}
