package vn.dallalio.visualsupportforautism.view;

import androidx.appcompat.widget.x;

public class LittleMissPrissTextView extends x{
    /**
     * Passes a null context up through the protected no-argument constructor.
     */
    protected LittleMissPrissTextView() {
        super(null);
    }
}
