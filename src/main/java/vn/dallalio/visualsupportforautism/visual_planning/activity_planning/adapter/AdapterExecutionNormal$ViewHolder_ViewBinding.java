/*
 * Copies three views out of a row layout into the matching fields of an
 * AdapterExecutionNormal.ViewHolder. It looks each view up by id and casts it to the declared
 * widget type.
 */
package vn.dallalio.visualsupportforautism.visual_planning.activity_planning.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.dallalio.visualsupportforautism.R;

public class AdapterExecutionNormal$ViewHolder_ViewBinding implements Unbinder {
  public AdapterExecutionNormal$ViewHolder_ViewBinding(
      AdapterExecutionNormal.ViewHolder target, View source) {
    // Each lookup throws if the id is missing from the row or the view has another type, and the
    // quoted field name goes into that error message.
    target.activityImg = Utils.findRequiredViewAsType(
      source, R.id.activityImg, "field 'activityImg'", ImageView.class);
    target.item_preparation_img_wo_num_null = Utils.findRequiredViewAsType(
      source, R.id.item_preparation_img_wo_num_null, "field 'item_preparation_img_wo_num_null'", ImageView.class);
    target.item_preparation_container_wo_num = Utils.findRequiredViewAsType(
      source, R.id.item_preparation_container_wo_num, "field 'item_preparation_container_wo_num'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The bound views are not released.
  }
}
