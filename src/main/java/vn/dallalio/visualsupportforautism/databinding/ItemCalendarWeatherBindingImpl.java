/*
 * Binds a WeatherModel's name into weatherText for the weather item layout. setModel or
 * setVariable with id 3 stores the model, observes it as local field 0, sets bit 0x1 and requests
 * a rebind, and a report from that model with fieldId 0 sets the same bit. executeBindings clears
 * the flags and, when any bit in 0x3 was set, writes getName, or null without a model. weatherIcon
 * is held in a field but never written here.
 */
package vn.dallalio.visualsupportforautism.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.calendar.models.WeatherModel;

public class ItemCalendarWeatherBindingImpl extends ItemCalendarWeatherBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // img_weather is the only id-mapped view, in slot 2 of the 3-slot array; slot 0 is the
        // root LinearLayoutCompat and slot 1 is the text view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_weather, 2);
    }
    // views
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ItemCalendarWeatherBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemCalendarWeatherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (ImageView) bindings[2]
            );
        // Only the text view and the root have their tags cleared here; the icon, placed through
        // the id table, is left as it is.
        this.weatherText.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        
        setRootTag(root);
        // Dirty becomes exactly 0x2, so hasPendingBindings is true and the first binding pass
        // writes the text even with no model.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    private boolean onChangeModel(WeatherModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; any other index returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((WeatherModel) object, fieldId);
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 3 is also the id passed to notifyPropertyChanged in setModel; for any other id the
        // method returns false and changes nothing.
        if (3 == variableId) {
            setModel((WeatherModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(WeatherModel Model) {
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding that property 3 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under one lock, so bits set during executeBindings are
            // not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WeatherModel model = mModel;
        java.lang.String modelName = null;

        // Bit 0x1 from a model change or 0x2 from invalidateAll each pass this mask,
        // since 0x3 = 0x1 | 0x2.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no model the name stays null, so setText empties weatherText rather than
                // keeping an old name.
                if (model != null) {
                    modelName = model.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.weatherText, modelName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
