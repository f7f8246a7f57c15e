/*
 * Fills the six view fields of ActivityPreparationWithNum from its layout. ButterKnife.bind(this)
 * in that activity's onCreate finds this class by name and calls the constructor with the window's
 * decor view. The ids match the activity's @BindView annotations: start_visual_planning takes
 * start_icon, and start_container takes start_wrapper.
 */
package vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.widget.FancyButton;

public class ActivityPreparationWithNum_ViewBinding implements Unbinder {

	/**
	 * A missing id or a view of another type makes ButterKnife throw IllegalStateException, which
	 * ends onCreate before the listeners are set.
	 */
	public ActivityPreparationWithNum_ViewBinding(ActivityPreparationWithNum target, View source) {
		target.preparation_list = Utils.findRequiredViewAsType(source, R.id.preparation_list, "field 'preparation_list'",
				RecyclerView.class);
		target.preparation_add = Utils.findRequiredViewAsType(source, R.id.preparation_add, "field 'preparation_add'",
				FancyButton.class);
		target.btn_save_activity = Utils.findRequiredViewAsType(source, R.id.btn_save_activity, "field 'btn_save_activity'",
				FancyButton.class);
		target.btn_load_activity = Utils.findRequiredViewAsType(source, R.id.btn_load_activity, "field 'btn_load_activity'",
				FancyButton.class);
		target.start_visual_planning = Utils.findRequiredViewAsType(source, R.id.start_icon, "field 'start_visual_planning'",
				ImageView.class);
		target.start_container = Utils.findRequiredViewAsType(source, R.id.start_wrapper, "field 'start_container'", LinearLayout.class);
	}

	/**
	 * The body is empty, so the bound fields keep their views after unbind.
	 */
	@Override
	public void unbind() {

	}
}
