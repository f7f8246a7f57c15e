/*
 * Concrete binding for a layout whose only mapped view is the root RealtimeBlurView. It runs the
 * usual dirty-flag cycle: invalidateAll sets one bit and executeBindings clears it, but nothing is
 * written to the view. A parent that includes it can still invalidate and execute it like any
 * other child.
 */
package vn.dallalio.visualsupportforautism.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.mmin18.widget.RealtimeBlurView;

public class BlurredBackgroundBindingImpl extends BlurredBackgroundBinding  {

    /**
     * Null tables tell mapBindings there are no included layouts or extra id views, so the
     * one-slot array holds just the root.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1;

    private final RealtimeBlurView blurView;
    public BlurredBackgroundBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds));
    }

    private BlurredBackgroundBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // With zero local fields nothing is observed, which is why onFieldChange always returns
        // false.
        super(bindingComponent, view, 0);

        this.blurView = (RealtimeBlurView) bindings[0];
        this.blurView.setTag(null);

        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
