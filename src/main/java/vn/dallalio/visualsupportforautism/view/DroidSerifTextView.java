package vn.dallalio.visualsupportforautism.view;

import androidx.appcompat.widget.x;

public class DroidSerifTextView extends x{
    /**
     * Protected no-argument constructor passes a null context to the superclass.
     */
    protected DroidSerifTextView() {
        super(null);
    }
}
