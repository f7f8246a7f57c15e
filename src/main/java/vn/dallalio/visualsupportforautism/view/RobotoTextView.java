/*
 * Subclasses AppCompatTextView with only a protected constructor passing null context.
 */
package vn.dallalio.visualsupportforautism.view;

import androidx.appcompat.widget.AppCompatTextView;

public class RobotoTextView extends AppCompatTextView {
    protected RobotoTextView() {
        super(null);
    }
}
