/*
 * Binds an AdapterWithNum row's picture, number badge and container into its ViewHolder, looking
 * each id up in the row view and casting it.
 */
package vn.dallalio.visualsupportforautism.visual_planning.activity_planning.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.widget.CircularTextView;

public class AdapterWithNum$ViewHolder_ViewBinding implements Unbinder {
  public AdapterWithNum$ViewHolder_ViewBinding(
      AdapterWithNum.ViewHolder target, View source) {
    // These are the same ids as the numbered execution row. A missing view or a wrong type makes
    // the lookup throw with the quoted field name.
    target.activityImg = Utils.findRequiredViewAsType(
      source, R.id.item_preparation_img, "field 'activityImg'", ImageView.class);
    target.item_preparation_text = Utils.findRequiredViewAsType(
      source, R.id.item_preparation_text, "field 'item_preparation_text'", CircularTextView.class);
    target.item_preparation_container = Utils.findRequiredViewAsType(
      source, R.id.item_preparation_container, "field 'item_preparation_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The bound views are not released.
  }
}
