/*
 * Subclasses AppCompatTextView; its only constructor is protected and passes a null context.
 */
package vn.dallalio.visualsupportforautism.view;

import androidx.appcompat.widget.AppCompatTextView;

public class LittleMissPrissTextView extends AppCompatTextView {
    protected LittleMissPrissTextView() {
        super(null);
    }
}
