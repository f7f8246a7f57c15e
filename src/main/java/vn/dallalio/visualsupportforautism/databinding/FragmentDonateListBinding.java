/*
 * Base binding for the donate list fragment layout. It keeps the three rounded donation buttons,
 * the close button, the root constraint layout and a divider view as public fields. It has no
 * bound variables; the generated subclass supplies every view to the constructor. The inflate
 * helpers build the binding from fragment_donate_list and attach it to the given parent only when
 * attachToRoot is true.
 */
package vn.dallalio.visualsupportforautism.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.view.RoundedButton;

public abstract class FragmentDonateListBinding extends ViewDataBinding {

    public final RoundedButton firstButton;
    public final RoundedButton secondButton;
    public final RoundedButton thirdButton;
    public final ImageButton closeButton;
    public final ConstraintLayout rootLayout;
    public final View viewDivider;

    /**
     * The dropdown button, donate layout, guideline and donate text are taken as parameters but
     * not stored, so code using this class can reach only the six kept views.
     */
    protected FragmentDonateListBinding(Object bindingComponent, View view, int localFieldCount
        , RoundedButton firstButton, RoundedButton secondButton, RoundedButton thirdButton,
        ImageButton dropdownButton, ImageButton closeButton, LinearLayout donateLayout,
        ConstraintLayout rootLayout, View viewDivider, Guideline guideline , TextView donateText) {
        super(bindingComponent, view, localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.closeButton = closeButton;
        this.rootLayout = rootLayout;
        this.viewDivider = viewDivider;
    }

    /**
     * Uses the app-wide default binding component set through DataBindingUtil.
     */
    public static FragmentDonateListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentDonateListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object extraBindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_donate_list, root, attachToRoot, extraBindingComponent);
    }

}
