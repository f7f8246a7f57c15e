/*
 * Binds a SeasonModel's name into seasonText for the season item layout. setModel or setVariable
 * with id 3 stores the model, observes it as local field 0, sets dirty bit 0x1 and requests a
 * rebind; invalidateAll sets 0x2 instead. executeBindings snapshots and clears the flags and, when
 * either bit is set, writes getName, or null for a null model. seasonIcon is mapped into a field,
 * but no code here writes to it.
 */
package vn.dallalio.visualsupportforautism.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.calendar.models.SeasonModel;

public class ItemCalendarSeasonBindingImpl extends ItemCalendarSeasonBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only img_season has an id entry, placed in slot 2; the root and the text view fill slots
        // 0 and 1 of the 3-slot array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_season, 2);
    }
    // views
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ItemCalendarSeasonBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemCalendarSeasonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] becomes seasonText and bindings[2], the img_season view, becomes seasonIcon,
        // matching the superclass parameter order of text then icon.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (ImageView) bindings[2]
            );
        this.seasonText.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        
        setRootTag(root);
        // Dirty is left at 0x2, so the first binding pass writes the text even before any model is
        // set.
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
                // This is an assignment, so a pending 0x1 is replaced by 0x2; both still pass the
                // 0x3 mask, so the text is written either way.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private boolean onChangeModel(SeasonModel Model, int fieldId) {
        // Only fieldId 0 marks the model dirty; other ids return false and leave the flags as they
        // were.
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
                return onChangeModel((SeasonModel) object, fieldId);
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setModel((SeasonModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(SeasonModel Model) {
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
            // Snapshot and clear under the lock, so a change flagged during executeBindings is kept
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SeasonModel model = mModel;
        java.lang.String modelName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // Example: with flags 0x1 and a null model, modelName stays null and setText
                // clears the text.
                if (model != null) {
                    modelName = model.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.seasonText, modelName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
