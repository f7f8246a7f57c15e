/*
 * Fills the five view fields of an AdapterChoiceColor row holder from its inflated row view.
 * ButterKnife.bind, called in the holder's constructor, finds this class by its name and runs the
 * constructor below with the holder and its root view, so every field is set before
 * onBindViewHolder reads it.
 */
package vn.dallalio.visualsupportforautism.visual_planning.activity_planning.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.dallalio.visualsupportforautism.R;

public class AdapterChoiceColor$ViewHolder_ViewBinding implements Unbinder {

    /**
     * Each lookup finds the view by id and casts it to the given class; a missing id or a view of
     * another type makes it throw, and the quoted field name appears in the message.
     */
    public AdapterChoiceColor$ViewHolder_ViewBinding(AdapterChoiceColor.ViewHolder viewHolder, View view) {
        viewHolder.item_null = Utils.findRequiredViewAsType(view, R.id.item_null, "field 'item_null'", ImageView.class);
        viewHolder.item_set = Utils.findRequiredViewAsType(view, R.id.item_set, "field 'item_set'", ImageView.class);
        viewHolder.item_set_container = Utils.findRequiredViewAsType(view, R.id.item_set_container, "field 'item_set_container'", LinearLayout.class);
        viewHolder.item_set_color_code = Utils.findRequiredViewAsType(view, R.id.item_set_color_code, "field 'item_set_color_code'", ImageView.class);
        viewHolder.frame_layout_item = Utils.findRequiredViewAsType(view, R.id.frame_layout_item, "field 'frame_layout_item'", FrameLayout.class);
    }

    /**
     * Nothing is released here, so the holder keeps its view references for as long as it lives.
     */
    @Override
    public void unbind() {
    }
}
