/*
 * Fills the three view fields of an AdapterChoiceNormal row holder from its row view, run by
 * ButterKnife.bind in the holder's constructor, so the fields are set before onBindViewHolder uses
 * them.
 */
package vn.dallalio.visualsupportforautism.visual_planning.activity_planning.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.dallalio.visualsupportforautism.R;

public class AdapterChoiceNormal$ViewHolder_ViewBinding implements Unbinder {

    /**
     * A missing id or a view of the wrong type makes each lookup throw, naming the quoted field.
     */
    public AdapterChoiceNormal$ViewHolder_ViewBinding(AdapterChoiceNormal.ViewHolder viewHolder, View view) {
        viewHolder.item_null = Utils.findRequiredViewAsType(view, R.id.item_null, "field 'item_null'", ImageView.class);
        viewHolder.item_set = Utils.findRequiredViewAsType(view, R.id.item_set, "field 'item_set'", ImageView.class);
        viewHolder.frame_layout_item = Utils.findRequiredViewAsType(view, R.id.frame_layout_item, "field 'frame_layout_item'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
