/*
 * Maps a weekday header layout into a 15-slot array, with the root in slot 0 and 14 id'd frames
 * and labels in slots 1 to 14, then passes them to the superclass in its parameter order. The
 * binding has no variables, so dirty bit 0x1, set by invalidateAll, is its only state, and
 * hasPendingBindings reports it until a binding pass clears it.
 */
package vn.dallalio.visualsupportforautism.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import vn.dallalio.visualsupportforautism.R;

/**
 * No variables or observed fields. onFieldChange always returns false and executeBindings only
 * clears the flags.
 */
public class LayoutCalendarDaysBindingImpl extends LayoutCalendarDaysBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each weekday takes a frame slot and the next slot for its label, in the order Monday,
        // Friday, Tuesday, Saturday, Wednesday, Sunday, Thursday; Thursday's label, in slot 14, is
        // the last.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frame_monday, 1);
        sViewsWithIds.put(R.id.label_monday, 2);
        sViewsWithIds.put(R.id.frame_friday, 3);
        sViewsWithIds.put(R.id.label_friday, 4);
        sViewsWithIds.put(R.id.frame_tuesday, 5);
        sViewsWithIds.put(R.id.label_tuesday, 6);
        sViewsWithIds.put(R.id.frame_saturday, 7);
        sViewsWithIds.put(R.id.label_saturday, 8);
        sViewsWithIds.put(R.id.frame_wednesday, 9);
        sViewsWithIds.put(R.id.label_wednesday, 10);
        sViewsWithIds.put(R.id.frame_sunday, 11);
        sViewsWithIds.put(R.id.label_sunday, 12);
        sViewsWithIds.put(R.id.frame_thursday, 13);
        sViewsWithIds.put(R.id.label_thursday, 14);
    }

    public LayoutCalendarDaysBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 15 is the root plus the 14 entries of the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private LayoutCalendarDaysBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Frames and labels are passed out of slot order, and each label sits one slot after its
        // frame. The first pair is bindings[3] and bindings[4] and the second is bindings[1] and
        // bindings[2], so labelFriday is bindings[4].
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            );
        // this.root is the field, not the View parameter handed to setRootTag below.
        this.root.setTag(null);
        
        // Attaches this binding to the root view so it can be found from that view later.
        setRootTag(root);
        // Runs after the field initializer, so the all-ones start value is replaced by 0x1.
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
                // With no fields, 0x1 is the only bit; it keeps hasPendingBindings true until
                // executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Views are left untouched, so the frames and labels keep whatever text and state they
            // already had.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
