/*
 * Subclasses AppCompatTextView with only a protected constructor passing null context.
 */
package vn.dallalio.visualsupportforautism.view;

import androidx.appcompat.widget.AppCompatTextView;

public class DroidSerifTextView extends AppCompatTextView {
    protected DroidSerifTextView() {
        super(null);
    }
}
