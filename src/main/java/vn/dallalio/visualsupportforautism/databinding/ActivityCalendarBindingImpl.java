/*
 * Concrete binding for the calendar activity layout. Static tables tell
 * ViewDataBinding.mapBindings where each view and included section sits in a 19-entry array. The
 * private constructor hands those entries to the base class and registers the six section bindings
 * as children. Binding state is a dirty-flag word: invalidateAll and onFieldChange set bits, and
 * hasPendingBindings reads them. executeBindings clears the bits and then runs each child's
 * pending bindings, since this layout binds no expressions of its own.
 */
package vn.dallalio.visualsupportforautism.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import vn.dallalio.visualsupportforautism.R;

public class ActivityCalendarBindingImpl extends ActivityCalendarBinding {

    /**
     * The nineteen slots match the array size given to mapBindings: slot 0 is the root, 1 the
     * content layout, 2 to 7 the included sections and 8 to 18 the views found by id.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            new ViewDataBinding.IncludedLayouts(19);
    private static final SparseIntArray sViewsWithIds;
    static {
        // All six section layouts are included inside view 1. Tags, target slots and layout
        // resources are matched by array position; for example, layout_calendar_year goes to slot
        // 5.
        sIncludes.setIncludes(1,
            new String[] {
                "layout_calendar_days", "layout_calendar_dates",
                "layout_calendar_month", "layout_calendar_year",
                "layout_calendar_season", "layout_calendar_weather"
            },
            new int[] {
                2, 3, 4, 5, 6, 7
            },
            new int[] {
                R.layout.layout_calendar_days, R.layout.layout_calendar_dates,
                R.layout.layout_calendar_month, R.layout.layout_calendar_year,
                R.layout.layout_calendar_season, R.layout.layout_calendar_weather
            }
        );
        // Maps view ids to array slots so mapBindings can store views that have ids but no binding
        // expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dates_header, 8);
        sViewsWithIds.put(R.id.dates_body, 9);
        sViewsWithIds.put(R.id.date_frame, 10);
        sViewsWithIds.put(R.id.date_header_frame, 11);
        sViewsWithIds.put(R.id.date_body_frame, 12);
        sViewsWithIds.put(R.id.date_footer_frame, 13);
        sViewsWithIds.put(R.id.days_header, 14);
        sViewsWithIds.put(R.id.days_body, 15);
        sViewsWithIds.put(R.id.month_frame, 16);
        sViewsWithIds.put(R.id.month_header_frame, 17);
        sViewsWithIds.put(R.id.calendar_FAB, 18);
    }

    /**
     * Every bit is set until the constructor's invalidateAll replaces the word with the
     * full-refresh bit. Bits 0x1 to 0x20 mark one section each, and 0x40 means everything.
     */
    private long mDirtyFlags = -1;

    private final ConstraintLayout rootLayout;
    /**
     * Walks the inflated view tree once to fill the binding array, then delegates to the private
     * constructor.
     */
    public ActivityCalendarBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 19, sIncludes, sViewsWithIds));
    }

    private ActivityCalendarBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Passes 6 local fields, one per section, and casts each array slot to the type the base
        // constructor expects at that position.
        super(bindingComponent, view, 6
            , (vn.dallalio.visualsupportforautism.databinding.LayoutCalendarDatesBinding) bindings[3]
            , (vn.dallalio.visualsupportforautism.databinding.LayoutCalendarMonthBinding) bindings[4]
            , (vn.dallalio.visualsupportforautism.databinding.LayoutCalendarSeasonBinding) bindings[6]
            , (vn.dallalio.visualsupportforautism.databinding.LayoutCalendarWeatherBinding) bindings[7]
            , (vn.dallalio.visualsupportforautism.databinding.LayoutCalendarYearBinding) bindings[5]
            , (vn.dallalio.visualsupportforautism.databinding.LayoutCalendarDaysBinding) bindings[2]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[18]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.FrameLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[1]
            );
        // Marks each section binding as contained in this one, tying its rebind scheduling to this
        // binding.
        setContainedBinding(this.datesLayout);
        setContainedBinding(this.daysLayout);
        setContainedBinding(this.monthLayout);
        setContainedBinding(this.seasonLayout);
        setContainedBinding(this.weatherLayout);
        setContainedBinding(this.yearLayout);
        // Clears the tag data binding placed on these views for lookup, since they are now held
        // directly.
        this.contentLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        // Attaches this binding to the root view; invalidateAll then schedules the first full
        // bind.
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Sets only the full-refresh bit, invalidates every section and schedules a rebind. The lock
     * guards mDirtyFlags, which change callbacks also write.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        this.daysLayout.invalidateAll();
        this.datesLayout.invalidateAll();
        this.monthLayout.invalidateAll();
        this.yearLayout.invalidateAll();
        this.seasonLayout.invalidateAll();
        this.weatherLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding's own flags are non-zero or any section still has
     * pending bindings. Sections are checked in the same order executeBindings runs them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (daysLayout.hasPendingBindings()) {
            return true;
        }
        if (datesLayout.hasPendingBindings()) {
            return true;
        }
        if (monthLayout.hasPendingBindings()) {
            return true;
        }
        if (yearLayout.hasPendingBindings()) {
            return true;
        }
        if (seasonLayout.hasPendingBindings()) {
            return true;
        }
        if (weatherLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Routes a change notification by its local field slot. Slots 0 to 5 are season, days, dates,
     * year, month and weather, an order unlike the field declarations; any other slot is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSeasonLayout((vn.dallalio.visualsupportforautism.databinding.LayoutCalendarSeasonBinding) object, fieldId);
            case 1 :
                return onChangeDaysLayout((vn.dallalio.visualsupportforautism.databinding.LayoutCalendarDaysBinding) object, fieldId);
            case 2 :
                return onChangeDatesLayout((vn.dallalio.visualsupportforautism.databinding.LayoutCalendarDatesBinding) object, fieldId);
            case 3 :
                return onChangeYearLayout((vn.dallalio.visualsupportforautism.databinding.LayoutCalendarYearBinding) object, fieldId);
            case 4 :
                return onChangeMonthLayout((vn.dallalio.visualsupportforautism.databinding.LayoutCalendarMonthBinding) object, fieldId);
            case 5 :
                return onChangeWeatherLayout((vn.dallalio.visualsupportforautism.databinding.LayoutCalendarWeatherBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Each section handler sets its own bit, 1 shifted by its slot number (season 0x1 through
     * weather 0x20), only when fieldId is 0, and returns whether it set anything.
     */
    private boolean onChangeSeasonLayout(vn.dallalio.visualsupportforautism.databinding.LayoutCalendarSeasonBinding seasonLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDaysLayout(vn.dallalio.visualsupportforautism.databinding.LayoutCalendarDaysBinding daysLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDatesLayout(vn.dallalio.visualsupportforautism.databinding.LayoutCalendarDatesBinding datesLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeYearLayout(vn.dallalio.visualsupportforautism.databinding.LayoutCalendarYearBinding yearLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMonthLayout(vn.dallalio.visualsupportforautism.databinding.LayoutCalendarMonthBinding monthLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWeatherLayout(vn.dallalio.visualsupportforautism.databinding.LayoutCalendarWeatherBinding weatherLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Resets the flags without reading them, since the layout binds nothing itself. It then
     * executes each section's pending bindings in this order: days, dates, month, year, season,
     * weather.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.daysLayout);
        ViewDataBinding.executeBindingsOn(this.datesLayout);
        ViewDataBinding.executeBindingsOn(this.monthLayout);
        ViewDataBinding.executeBindingsOn(this.yearLayout);
        ViewDataBinding.executeBindingsOn(this.seasonLayout);
        ViewDataBinding.executeBindingsOn(this.weatherLayout);
    }
}
