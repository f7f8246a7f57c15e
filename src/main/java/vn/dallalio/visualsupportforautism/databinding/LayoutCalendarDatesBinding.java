/*
 * Abstract binding for a calendar dates layout that gives typed access to its LinearLayoutCompat
 * root and the RecyclerView listing the dates; it declares no model or variables.
 */
package vn.dallalio.visualsupportforautism.databinding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LayoutCalendarDatesBinding extends ViewDataBinding {
    public final RecyclerView datesRecyclerView;
    public final LinearLayoutCompat root;

    protected LayoutCalendarDatesBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayoutCompat root, RecyclerView datesRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        // This field is the LinearLayoutCompat argument, kept apart from the _root view given to
        // the superclass.
        this.root = root;
        this.datesRecyclerView = datesRecyclerView;
    }
}
