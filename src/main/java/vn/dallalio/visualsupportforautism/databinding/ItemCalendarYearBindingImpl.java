/*
 * Binds a YearModel's label into yearText for the year item layout. setModel or setVariable with
 * id 3 observes the model as local field 0, stores it, sets dirty bit 0x1 and requests a rebind.
 * onFieldChange sets that bit again when the model reports fieldId 0. executeBindings takes and
 * clears the flags under the lock, then writes getLabel, or null when mModel is null.
 */
package vn.dallalio.visualsupportforautism.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import vn.dallalio.visualsupportforautism.calendar.models.YearModel;

/**
 * Shows the model's label in yearText. Bit 0x1 marks a model change and bit 0x2 a full rebind set
 * by invalidateAll.
 */
public class ItemCalendarYearBindingImpl extends ItemCalendarYearBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id table, mapBindings fills 2 slots, and the constructor reads the root from
        // slot 0 and yearText from slot 1.
        sViewsWithIds = null;
    }
    // views
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ItemCalendarYearBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemCalendarYearBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.yearText.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        
        setRootTag(root);
        // invalidateAll overwrites the all-ones start value with exactly 0x2, so the first binding
        // pass writes the label.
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
        synchronized(this) {
                // Assigning instead of ORing is harmless here because 0x1 and 0x2 lead to the same
                // write: the 0x3 mask in executeBindings admits either one.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private boolean onChangeModel(YearModel Model, int fieldId) {
        // A fieldId other than 0 returns false without marking the binding dirty.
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
                return onChangeModel((YearModel) object, fieldId);
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setModel((YearModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(YearModel Model) {
        // Observation of local field 0 moves to the new model, so later reports from it arrive in
        // onFieldChange.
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
            // Snapshot and clear under the lock, so a change flagged while executeBindings runs is
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        YearModel model = mModel;
        java.lang.String modelLabel = null;

        // Example: invalidateAll leaves 0x2, and 0x2 & 0x3 = 0x2 is non-zero, so the label is read
        // and written even when only a full rebind was asked for.
        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    modelLabel = model.getLabel();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.yearText, modelLabel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
