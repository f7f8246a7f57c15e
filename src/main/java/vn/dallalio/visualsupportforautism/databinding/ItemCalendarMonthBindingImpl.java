/*
 * Binds a MonthModel to the month item layout. setModel, or setVariable with id 3, registers the
 * model as observed local field 0, stores it, sets dirty bit 0x1 and asks for a rebind. A change
 * reported by that model with fieldId 0 sets the same bit through onFieldChange. executeBindings
 * then takes and clears the flags and copies getLabel into monthText, or null when no model is
 * set.
 */
package vn.dallalio.visualsupportforautism.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import vn.dallalio.visualsupportforautism.calendar.models.MonthModel;

/**
 * Shows the model's label in monthText. Bit 0x1 marks a model change and bit 0x2 a full rebind set
 * by invalidateAll.
 */
public class ItemCalendarMonthBindingImpl extends ItemCalendarMonthBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * With no id table, both views come from the 2-slot array mapBindings fills, the root in slot
     * 0 and the TextView in slot 1.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ItemCalendarMonthBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemCalendarMonthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 matches the single observed model at index 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.monthText.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        
        setRootTag(root);
        // invalidateAll overwrites the all-ones start value with exactly 0x2, so hasPendingBindings
        // stays true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        // Assigning rather than ORing does not lose the text update: a pending 0x1 becomes 0x2,
        // and both pass the 0x3 mask in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private boolean onChangeModel(MonthModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((MonthModel) object, fieldId);
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any id other than 3 leaves the binding untouched and returns false; a value of the wrong
        // type for id 3 fails the cast with ClassCastException.
        if (3 == variableId) {
            setModel((MonthModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(MonthModel Model) {
        // Re-points observed local field 0 at the new model, so its later change reports reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared together under the lock, so bits set during
            // executeBindings survive for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MonthModel model = mModel;
        java.lang.String modelLabel = null;

        // Worked case: after setModel(m) the snapshot is 0x1, and 0x1 & 0x3 = 0x1 is non-zero, so
        // m.getLabel() is read and written.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves modelLabel null, so setText empties monthText instead of
                // keeping an old label.
                if (model != null) {
                    modelLabel = model.getLabel();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.monthText, modelLabel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
