/*
 * Abstract binding for a weekday header row that keeps its root LinearLayoutCompat and one
 * TextView per weekday as public final fields, set once in the constructor.
 */
package vn.dallalio.visualsupportforautism.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutCalendarDaysBinding extends ViewDataBinding {
    public final TextView labelFriday;
    public final TextView labelMonday;
    public final TextView labelSaturday;
    public final TextView labelSunday;
    public final TextView labelThursday;
    public final TextView labelTuesday;
    public final TextView labelWednesday;
    /**
     * This root field is the LinearLayoutCompat argument, which is separate from the _root view
     * handed to the superclass.
     */
    public final LinearLayoutCompat root;

    /**
     * The seven FrameLayouts are accepted but not kept; only the root and the seven labels are
     * stored, each label in the field of its weekday.
     */
    protected LayoutCalendarDaysBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout frameFriday, FrameLayout frameMonday, FrameLayout frameSaturday, FrameLayout frameSunday, FrameLayout frameThursday, FrameLayout frameTuesday, FrameLayout frameWednesday, LinearLayoutCompat root, TextView labelFriday, TextView labelMonday, TextView labelSaturday, TextView labelSunday, TextView labelThursday, TextView labelTuesday, TextView labelWednesday) {
        // The superclass receives only the binding component, root view and local field count, and
        // none of the frame or label views.
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        // Each label goes to the field named for the same weekday as its parameter, so argument
        // order decides which view serves as which day.
        this.labelFriday = labelFriday;
        this.labelMonday = labelMonday;
        this.labelSaturday = labelSaturday;
        this.labelSunday = labelSunday;
        this.labelThursday = labelThursday;
        this.labelTuesday = labelTuesday;
        this.labelWednesday = labelWednesday;
    }
}
