package vn.dallalio.visualsupportforautism.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutCalendarDaysBinding extends ViewDataBinding {
    public final TextView dayLabel1;
    public final TextView dayLabel2;
    public final TextView dayLabel3;
    public final TextView dayLabel4;
    public final TextView dayLabel5;
    public final TextView dayLabel6;
    public final TextView dayLabel7;
    public final LinearLayoutCompat root;

    /**
     * The seven FrameLayouts are accepted but not kept; only the root and the seven labels are
     * stored. Labels are assigned in argument order, so textView becomes dayLabel1 and textView7
     * becomes dayLabel7.
     */
    protected LayoutCalendarDaysBinding(Object obj, View view, int i, FrameLayout frameLayout, FrameLayout frameLayout2, FrameLayout frameLayout3, FrameLayout frameLayout4, FrameLayout frameLayout5, FrameLayout frameLayout6, FrameLayout frameLayout7, LinearLayoutCompat linearLayoutCompat, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7) {
        super(obj, view, i);
        this.root = linearLayoutCompat;
        this.dayLabel1 = textView;
        this.dayLabel2 = textView2;
        this.dayLabel3 = textView3;
        this.dayLabel4 = textView4;
        this.dayLabel5 = textView5;
        this.dayLabel6 = textView6;
        this.dayLabel7 = textView7;
    }
}
