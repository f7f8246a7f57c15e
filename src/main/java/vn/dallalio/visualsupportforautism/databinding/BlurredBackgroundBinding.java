/*
 * Abstract binding for the blurred background layout; it declares no views or variables and only
 * passes construction through to ViewDataBinding.
 */
package vn.dallalio.visualsupportforautism.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BlurredBackgroundBinding extends ViewDataBinding {

    protected BlurredBackgroundBinding(Object bindingComponent, View view, int localFieldCount) {
        super(bindingComponent, view, localFieldCount);
    }

}
