/*
 * Fills the view fields of an ActivityPreparationChoiceNormal activity by finding each layout id
 * under the given source view. The ids and types match those of the color variant one for one. A
 * missing id or a view of the wrong class makes Utils.findRequiredViewAsType throw
 * IllegalStateException with the quoted field name, and that aborts the binding. unbind is empty,
 * so the bound views are never released here.
 */
package vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.widget.CircularTextView;
import vn.dallalio.visualsupportforautism.widget.FancyButton;

public class ActivityPreparationChoiceNormal_ViewBinding implements Unbinder {
    /**
     * Expects source to be the inflated root of this activity's layout. The lookups run in order,
     * and the first failure stops the rest.
     */
    public ActivityPreparationChoiceNormal_ViewBinding(ActivityPreparationChoiceNormal target, View source) {
        target.preparation_add = Utils.findRequiredViewAsType(source, R.id.preparation_add, "field 'preparation_add'", FancyButton.class);
        target.btn_save_activity = Utils.findRequiredViewAsType(source, R.id.btn_save_activity, "field 'btn_save_activity'", FancyButton.class);
        target.btn_load_activity = Utils.findRequiredViewAsType(source, R.id.btn_load_activity, "field 'btn_load_activity'", FancyButton.class);
        target.start_visual_planning = Utils.findRequiredViewAsType(source, R.id.start_visual_planning, "field 'start_visual_planning'", ImageView.class);
        target.start_container = Utils.findRequiredViewAsType(source, R.id.start_container, "field 'start_container'", LinearLayout.class);
        // The choice blocks and their parent containers must be LinearLayouts in the layout, or
        // the lookups throw.
        target.layout_choice_options_second_block = Utils.findRequiredViewAsType(source, R.id.layout_choice_options_second_block, "field 'layout_choice_options_second_block'", LinearLayout.class);
        target.layout_choice_options_first_block = Utils.findRequiredViewAsType(source, R.id.layout_choice_options_first_block, "field 'layout_choice_options_first_block'", LinearLayout.class);
        target.parent_choice_first_block = Utils.findRequiredViewAsType(source, R.id.parent_choice_first_block, "field 'parent_choice_first_block'", LinearLayout.class);
        target.parent_choice_second_block = Utils.findRequiredViewAsType(source, R.id.parent_choice_second_block, "field 'parent_choice_second_block'", LinearLayout.class);
        // Option views 2 to 6 are each expected to be a CircularTextView.
        target.option_2 = Utils.findRequiredViewAsType(source, R.id.option_2, "field 'option_2'", CircularTextView.class);
        target.option_3 = Utils.findRequiredViewAsType(source, R.id.option_3, "field 'option_3'", CircularTextView.class);
        target.option_4 = Utils.findRequiredViewAsType(source, R.id.option_4, "field 'option_4'", CircularTextView.class);
        target.option_5 = Utils.findRequiredViewAsType(source, R.id.option_5, "field 'option_5'", CircularTextView.class);
        target.option_6 = Utils.findRequiredViewAsType(source, R.id.option_6, "field 'option_6'", CircularTextView.class);
        target.option_image_container = Utils.findRequiredViewAsType(source, R.id.option_image_container, "field 'option_image_container'", LinearLayout.class);
        // The six image choices must be ImageViews. option_image_container is bound as a
        // LinearLayout just above.
        target.image_choice_1 = Utils.findRequiredViewAsType(source, R.id.image_choice_1, "field 'image_choice_1'", ImageView.class);
        target.image_choice_2 = Utils.findRequiredViewAsType(source, R.id.image_choice_2, "field 'image_choice_2'", ImageView.class);
        target.image_choice_3 = Utils.findRequiredViewAsType(source, R.id.image_choice_3, "field 'image_choice_3'", ImageView.class);
        target.image_choice_4 = Utils.findRequiredViewAsType(source, R.id.image_choice_4, "field 'image_choice_4'", ImageView.class);
        target.image_choice_5 = Utils.findRequiredViewAsType(source, R.id.image_choice_5, "field 'image_choice_5'", ImageView.class);
        target.image_choice_6 = Utils.findRequiredViewAsType(source, R.id.image_choice_6, "field 'image_choice_6'", ImageView.class);
        // The RecyclerView is found last. It stays null if an earlier lookup throws.
        target.preparation_list = Utils.findRequiredViewAsType(source, R.id.preparation_list, "field 'preparation_list'", RecyclerView.class);
    }

    /**
     * No field is reset, so the activity still holds its views after unbinding.
     */
    @Override
    public void unbind() {
    }
}
