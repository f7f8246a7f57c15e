/*
 * Copies views from an inflated layout into the fields of an ActivityPreparationChoiceSymbol, with
 * one ButterKnife lookup per field, all inside the constructor. The target's fields hold their
 * views as soon as the binding object is built, so the target can read them right after binding.
 * unbind, the only other method, has an empty body.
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

public class ActivityPreparationChoiceSymbol_ViewBinding implements Unbinder {

	/**
	 * Each lookup searches source for the id and casts the view to the given class. ButterKnife
	 * throws IllegalStateException, quoting the field text, when the id is missing or the view has
	 * another type. One bad view therefore ends the constructor, and the fields after it stay
	 * unassigned.
	 */
	public ActivityPreparationChoiceSymbol_ViewBinding(ActivityPreparationChoiceSymbol target, View source) {
		target.preparation_add = Utils.findRequiredViewAsType(source, R.id.preparation_add, "field 'preparation_add'", FancyButton.class);
		target.btn_save_activity = Utils.findRequiredViewAsType(source, R.id.btn_save_activity, "field 'btn_save_activity'", FancyButton.class);
		target.btn_load_activity = Utils.findRequiredViewAsType(source, R.id.btn_load_activity, "field 'btn_load_activity'", FancyButton.class);
		// From here on, field names and ids differ: start_visual_planning takes start_icon,
		// start_container takes start_wrapper, option_image_container takes option_image, and
		// image_choice_1 to 6 take img1 to img6.
		target.start_visual_planning = Utils.findRequiredViewAsType(source, R.id.start_icon, "field 'start_visual_planning'",
				ImageView.class);
		target.start_container = Utils.findRequiredViewAsType(source, R.id.start_wrapper, "field 'start_container'", LinearLayout.class);
		target.layout_choice_options_second_block = Utils.findRequiredViewAsType(source, R.id.layout_choice_options_second_block,
				"field 'layout_choice_options_second_block'", LinearLayout.class);
		target.layout_choice_options_first_block = Utils.findRequiredViewAsType(source, R.id.layout_choice_options_first_block,
				"field 'layout_choice_options_first_block'", LinearLayout.class);
		target.parent_choice_first_block = Utils.findRequiredViewAsType(source, R.id.parent_choice_first_block, "field 'parent_choice_first_block'",
				LinearLayout.class);
		target.parent_choice_second_block = Utils.findRequiredViewAsType(source, R.id.parent_choice_second_block, "field 'parent_choice_second_block'",
				LinearLayout.class);
		// Five option views are bound, numbered 2 to 6, beside six image views numbered 1 to 6.
		target.option_2 = Utils.findRequiredViewAsType(source, R.id.option_2, "field 'option_2'", CircularTextView.class);
		target.option_3 = Utils.findRequiredViewAsType(source, R.id.option_3, "field 'option_3'", CircularTextView.class);
		target.option_4 = Utils.findRequiredViewAsType(source, R.id.option_4, "field 'option_4'", CircularTextView.class);
		target.option_5 = Utils.findRequiredViewAsType(source, R.id.option_5, "field 'option_5'", CircularTextView.class);
		target.option_6 = Utils.findRequiredViewAsType(source, R.id.option_6, "field 'option_6'", CircularTextView.class);
		target.option_image_container = Utils.findRequiredViewAsType(source, R.id.option_image, "field 'option_image_container'",
				LinearLayout.class);
		target.image_choice_1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'image_choice_1'", ImageView.class);
		target.image_choice_2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'image_choice_2'", ImageView.class);
		target.image_choice_3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'image_choice_3'", ImageView.class);
		target.image_choice_4 = Utils.findRequiredViewAsType(source, R.id.img4, "field 'image_choice_4'", ImageView.class);
		target.image_choice_5 = Utils.findRequiredViewAsType(source, R.id.img5, "field 'image_choice_5'", ImageView.class);
		target.image_choice_6 = Utils.findRequiredViewAsType(source, R.id.img6, "field 'image_choice_6'", ImageView.class);
		// The list comes from preparation_symbol_list, not from the preparation_list id that the
		// other two preparation bindings use.
		target.preparation_list = Utils.findRequiredViewAsType(source, R.id.preparation_symbol_list, "field 'preparation_list'",RecyclerView.class);

	}

	/**
	 * The body is empty, so every field keeps its view after unbind.
	 */
	@Override
	public void unbind() {

	}
}
