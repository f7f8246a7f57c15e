/*
 * Abstract binding for a calendar year item: it exposes yearText and holds the YearModel that the
 * subclass's setModel stores for executeBindings to read.
 */
package vn.dallalio.visualsupportforautism.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import vn.dallalio.visualsupportforautism.calendar.models.YearModel;

public abstract class ItemCalendarYearBinding extends ViewDataBinding {
    public final TextView yearText;

    protected YearModel mModel;

    public abstract void setModel(YearModel model);

    protected ItemCalendarYearBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView yearText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.yearText = yearText;
    }
}
