package vn.dallalio.visualsupportforautism.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import vn.dallalio.visualsupportforautism.calendar.models.SeasonModel;

public abstract class ItemCalendarSeasonBinding extends ViewDataBinding {
    public final ImageView seasonIcon;
    public final TextView seasonText;

    protected SeasonModel mModel;


    public abstract void setModel(SeasonModel model);

    /**
     * Arguments come text first, then icon, which is the reverse of the field order. The subclass
     * passes bindings[1] and bindings[2] in that order.
     */
    protected ItemCalendarSeasonBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView seasonText, ImageView seasonIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.seasonText = seasonText;
        this.seasonIcon = seasonIcon;
    }
}
