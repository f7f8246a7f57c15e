/*
 * Base binding for the calendar screen. It holds the nested bindings of the day, date, month,
 * year, season and weather sections as public final fields, along with the floating action button,
 * several frames and the content layout. The generated subclass finds every view, casts it and
 * passes it to the protected constructor, which only assigns fields. There are no bound variables,
 * so the class acts purely as a typed view holder.
 */
package vn.dallalio.visualsupportforautism.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ActivityCalendarBinding extends ViewDataBinding {

    /**
     * The subclass registers each nested binding as a contained binding, so invalidating or
     * rebinding the screen also refreshes these sections.
     */
    public final LayoutCalendarDatesBinding datesLayout;
    public final LayoutCalendarDaysBinding daysLayout;
    public final LayoutCalendarMonthBinding monthLayout;
    public final LayoutCalendarYearBinding yearLayout;
    public final LayoutCalendarSeasonBinding seasonLayout;
    public final LayoutCalendarWeatherBinding weatherLayout;

    public final FloatingActionButton fab;
    public final FrameLayout headerFrame, footerFrame;
    public final FrameLayout dateFrame, monthFrame;
    public final FrameLayout seasonFrame, weatherFrame;
    public final LinearLayout contentLayout;

    /**
     * The four header and body LinearLayouts are accepted but never kept; only contentLayout is
     * stored. Frames must be passed in parameter order, which differs from the field order.
     */
    protected ActivityCalendarBinding(Object bindingComponent, View view, int localFieldCount,
      LayoutCalendarDatesBinding datesLayout, LayoutCalendarMonthBinding monthLayout,
      LayoutCalendarSeasonBinding seasonLayout, LayoutCalendarWeatherBinding weatherLayout,
      LayoutCalendarYearBinding yearLayout, LayoutCalendarDaysBinding daysLayout,
      FloatingActionButton fab, FrameLayout headerFrame, FrameLayout footerFrame,
      FrameLayout dateFrame, FrameLayout monthFrame, FrameLayout seasonFrame,
      FrameLayout weatherFrame, LinearLayout datesHeader, LinearLayout datesBody,
      LinearLayout daysHeader, LinearLayout daysBody, LinearLayout contentLayout)
    {
        // localFieldCount sizes the parent's table of observed objects; the subclass passes 6, one
        // slot per section binding.
        super(bindingComponent, view, localFieldCount);

        this.datesLayout = datesLayout;

        this.monthLayout = monthLayout;

        this.seasonLayout = seasonLayout;
        this.weatherLayout = weatherLayout;
        this.yearLayout = yearLayout;
        this.daysLayout = daysLayout;

        this.fab = fab;
        this.headerFrame = headerFrame;
        this.footerFrame = footerFrame;
        this.dateFrame = dateFrame;
        this.monthFrame = monthFrame;
        this.seasonFrame = seasonFrame;
        this.weatherFrame = weatherFrame;
        this.contentLayout = contentLayout;
    }

}
