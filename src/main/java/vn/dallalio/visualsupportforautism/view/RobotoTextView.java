package vn.dallalio.visualsupportforautism.view;

import androidx.appcompat.widget.x;

public class RobotoTextView extends x{
    /**
     * Protected constructor with no arguments; the superclass receives a null context.
     */
    protected RobotoTextView() {
        super(null);
    }
}
