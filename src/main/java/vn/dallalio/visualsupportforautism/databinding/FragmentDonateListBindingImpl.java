/*
 * Connects a donate screen layout to typed view fields. The static table places nine id'd views
 * into slots 1 to 9 of a 10-slot array, with slot 0 holding the root ConstraintLayout, and the
 * private constructor hands those slots to the superclass. Two ObservableFloat local fields feed
 * dirty bits 0x1 and 0x2 through onFieldChange, and invalidateAll sets 0x8. executeBindings writes
 * nothing to any view; it only clears the flags, under the same lock that every flag access takes.
 */
package vn.dallalio.visualsupportforautism.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.view.RoundedButton;

public class FragmentDonateListBindingImpl extends FragmentDonateListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The numbers are slot indexes into the array mapBindings fills, not positions on screen;
        // for example R.id.btn_first lands in slot 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.donate_guideline, 1);
        sViewsWithIds.put(R.id.donate_text, 2);
        sViewsWithIds.put(R.id.donate_layout, 3);
        sViewsWithIds.put(R.id.btn_second, 4);
        sViewsWithIds.put(R.id.btn_third, 5);
        sViewsWithIds.put(R.id.btn_first, 6);
        sViewsWithIds.put(R.id.dropdown_button, 7);
        sViewsWithIds.put(R.id.view_divider, 8);
        sViewsWithIds.put(R.id.close_button, 9);
    }

    public FragmentDonateListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 10 is one slot for the root plus the nine ids in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentDonateListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's order rather than slot order, so the first
        // RoundedButton is slot 6 and the last TextView is slot 2.
        super(bindingComponent, root, 2
            , (RoundedButton) bindings[6]
            , (RoundedButton) bindings[4]
            , (RoundedButton) bindings[5]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        
        setRootTag(root);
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
                // This assigns rather than ORs, so pending bits 0x1 and 0x2 are replaced by 0x8.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    private boolean onChangeField0(androidx.databinding.ObservableFloat Field, int fieldId) {
        // Only fieldId 0 marks the field dirty; any other id returns false and leaves the flags
        // alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeField1(androidx.databinding.ObservableFloat Field, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeField0((androidx.databinding.ObservableFloat) object, fieldId);
            case 1 :
                return onChangeField1((androidx.databinding.ObservableFloat) object, fieldId);
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Every pending bit, whether 0x1, 0x2 or 0x8, is cleared without any view being
            // updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
