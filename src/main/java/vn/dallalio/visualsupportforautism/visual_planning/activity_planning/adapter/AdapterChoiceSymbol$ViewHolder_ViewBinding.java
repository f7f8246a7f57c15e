/*
 * Fills the seven view fields of an AdapterChoiceSymbol.ViewHolder by looking each one up by
 * resource id in the row view passed in, which is what ButterKnife.bind in that holder resolves to
 * through this class's name. Each lookup throws, quoting the field name, when the id is missing or
 * the view has another type, so a layout that no longer matches fails while the row is being
 * created.
 */
package vn.dallalio.visualsupportforautism.visual_planning.activity_planning.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.dallalio.visualsupportforautism.R;

public class AdapterChoiceSymbol$ViewHolder_ViewBinding implements Unbinder {

  public AdapterChoiceSymbol$ViewHolder_ViewBinding(AdapterChoiceSymbol.ViewHolder viewHolder, View view) {
    viewHolder.item_null_symbol = Utils.findRequiredViewAsType(view, R.id.item_null_symbol, "field 'item_null_symbol'", ImageView.class);
    // Field and id names differ here: item_null is read from item_null_image, and item_set below
    // from item_set_image, so renaming an id means changing both this constant and the holder's
    // @BindView.
    viewHolder.item_null = Utils.findRequiredViewAsType(view, R.id.item_null_image, "field 'item_null'", ImageView.class);
    viewHolder.item_null_container = Utils.findRequiredViewAsType(view, R.id.item_null_container, "field 'item_null_container'", FrameLayout.class);
    viewHolder.item_set = Utils.findRequiredViewAsType(view, R.id.item_set_image, "field 'item_set'", ImageView.class);
    viewHolder.item_set_symbol = Utils.findRequiredViewAsType(view, R.id.item_set_symbol, "field 'item_set_symbol'", ImageView.class);
    viewHolder.item_set_container = Utils.findRequiredViewAsType(view, R.id.item_set_container, "field 'item_set_container'", LinearLayout.class);
    viewHolder.frame_layout_item = Utils.findRequiredViewAsType(view, R.id.frame_layout_item, "field 'frame_layout_item'", FrameLayout.class);
  }

  /**
   * Unbinding does nothing, so the holder keeps its view references for as long as it lives.
   */
  @Override
  public void unbind() {
  }
}
