/*
 * Abstract binding for a calendar month item: it exposes the monthText view and holds the
 * MonthModel that the subclass's setModel stores and executeBindings reads.
 */
package vn.dallalio.visualsupportforautism.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import vn.dallalio.visualsupportforautism.calendar.models.MonthModel;

public abstract class ItemCalendarMonthBinding extends ViewDataBinding {
    public final TextView monthText;

    protected MonthModel mModel;

    public abstract void setModel(MonthModel model);

    protected ItemCalendarMonthBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView monthText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.monthText = monthText;
    }
}
