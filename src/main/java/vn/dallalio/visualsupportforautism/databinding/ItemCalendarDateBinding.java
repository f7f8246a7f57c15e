/*
 * Abstract binding for a calendar date item that exposes its single TextView and keeps the bound
 * DateModel in mModel for the generated subclass to read.
 */
package vn.dallalio.visualsupportforautism.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import vn.dallalio.visualsupportforautism.calendar.models.DateModel;

public abstract class ItemCalendarDateBinding extends ViewDataBinding {
    public final TextView dateText;

    protected DateModel mModel;

    public abstract void setModel(DateModel model);

    protected ItemCalendarDateBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView dateText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateText = dateText;
    }
}
