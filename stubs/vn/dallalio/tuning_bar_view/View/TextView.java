// Stand-in for the maker's vn.dallalio.tuning_bar_view.View.TextView (not served): the slider's label,
// a plain TextView.
package vn.dallalio.tuning_bar_view.View;

import android.content.Context;
import android.util.AttributeSet;

public class TextView extends android.widget.TextView {
    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
