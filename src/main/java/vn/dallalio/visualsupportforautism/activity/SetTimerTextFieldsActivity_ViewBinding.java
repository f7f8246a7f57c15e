/*
 * ButterKnife binding for SetTimerTextFieldsActivity that assigns the volume slider and its label
 * from the given root view; a missing or mistyped view makes the lookup throw.
 */
package vn.dallalio.visualsupportforautism.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.dallalio.tuning_bar_view.View.TextView;
import vn.dallalio.tuning_bar_view.View.TuningSliderView;
import vn.dallalio.visualsupportforautism.R;

public class SetTimerTextFieldsActivity_ViewBinding implements Unbinder {
    public SetTimerTextFieldsActivity_ViewBinding(SetTimerTextFieldsActivity target, View source) {
        target.slider_sl_discrete = Utils.findRequiredViewAsType(source, R.id.slider_sl_discrete, "field 'slider_sl_discrete'", TuningSliderView.class);
        target.slider_tv_discrete = Utils.findRequiredViewAsType(source, R.id.slider_tv_discrete, "field 'slider_tv_discrete'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
