/*
 * Fills the two view fields of an AdapterWithoutNum.ViewHolder from its row view as ButterKnife
 * binding. findRequiredViewAsType looks up each id, casts it and fails if the view is missing,
 * while unbind() leaves the fields set.
 */
package vn.dallalio.visualsupportforautism.visual_planning.activity_planning.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.dallalio.visualsupportforautism.R;

public class AdapterWithoutNum$ViewHolder_ViewBinding implements Unbinder {

  public AdapterWithoutNum$ViewHolder_ViewBinding(AdapterWithoutNum.ViewHolder holder, View view) {
    holder.activityImg = Utils.findRequiredViewAsType(view, R.id.activityImg, "field 'activityImg'",ImageView.class);
    holder.item_preparation_container_wo_num = Utils.findRequiredViewAsType(view, R.id.item_preparation_container_wo_num, "field 'item_preparation_container_wo_num'",LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
