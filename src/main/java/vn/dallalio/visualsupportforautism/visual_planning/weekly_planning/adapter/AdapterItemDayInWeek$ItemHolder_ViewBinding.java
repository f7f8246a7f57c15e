/*
 * Binds the four views of one weekly task item onto an AdapterItemDayInWeek.ItemHolder: the task
 * image, its popup-menu trigger, the FrameLayout container and the done marker. ButterKnife.bind
 * in the holder's constructor locates this class by name.
 */
package vn.dallalio.visualsupportforautism.visual_planning.weekly_planning.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.dallalio.visualsupportforautism.R;

public class AdapterItemDayInWeek$ItemHolder_ViewBinding implements Unbinder {
  public AdapterItemDayInWeek$ItemHolder_ViewBinding(AdapterItemDayInWeek.ItemHolder target,
      View source) {
    // Throws IllegalStateException if the item layout lacks an id or holds another view class
    // there.
    target.item_activity = Utils.findRequiredViewAsType(source, R.id.item_activity, "field 'item_activity'", ImageView.class);
    target.item_activity_menu_popup = Utils.findRequiredViewAsType(source, R.id.item_activity_menu_popup, "field 'item_activity_menu_popup'", ImageView.class);
    target.item_container = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'item_container'", FrameLayout.class);
    target.item_activity_done = Utils.findRequiredViewAsType(source, R.id.item_activity_done, "field 'item_activity_done'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
