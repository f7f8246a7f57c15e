/*
 * Builds data binding objects for fifteen Android layouts. A static table turns each layout
 * resource id into a local code from 1 to 15, and the single-view getDataBinder switches on that
 * code to build the matching binding class. Before building, it requires the root view's tag to
 * equal an expected string for that layout. Layout ids not in the table yield null, and
 * collectDependencies returns one extra mapper from the androidx base adapters library. Two nested
 * tables hold reverse lookups: property ids to names, and tag strings to layout ids.
 */
package vn.dallalio.visualsupportforautism;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every table is static and filled once when its class loads, so
 * instances differ only by identity.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, which
     * getDataBinder treats as "layout not handled"; every code must stay positive and unique.
     */
    private static final int LAYOUT_ACTIVITYCALENDAR = 1;
    private static final int LAYOUT_BLURREDBACKGROUND = 2;
    private static final int LAYOUT_DIALOGBUTTONIMGFRAGMENT =
            3;
    private static final int LAYOUT_FRAGMENTDONATELIST = 4;
    private static final int LAYOUT_ITEMCALENDARDATE = 5;
    private static final int LAYOUT_ITEMCALENDARMONTH = 6;
    private static final int LAYOUT_ITEMCALENDARSEASON = 7;
    private static final int LAYOUT_ITEMCALENDARWEATHER = 8;
    private static final int LAYOUT_ITEMCALENDARYEAR = 9;
    private static final int LAYOUT_LAYOUTCALENDARDATES = 10;
    private static final int LAYOUT_LAYOUTCALENDARDAYS = 11;
    private static final int LAYOUT_LAYOUTCALENDARMONTH = 12;
    private static final int LAYOUT_LAYOUTCALENDARSEASON = 13;
    private static final int LAYOUT_LAYOUTCALENDARWEATHER = 14;
    private static final int LAYOUT_LAYOUTCALENDARYEAR = 15;

    /**
     * Keys are R.layout resource ids and values are the local codes above; the initial capacity of
     * 15 matches the fifteen puts below.
     */
    private static final SparseIntArray layoutCodes = new SparseIntArray(15);

    static {
        // Any layout added here also needs its own case in the switch in getDataBinder; without
        // one, its code matches no case and the method returns null.
        layoutCodes.put(vn.dallalio.visualsupportforautism.R.layout.activity_calendar, LAYOUT_ACTIVITYCALENDAR);
        layoutCodes.put(vn.dallalio.visualsupportforautism.R.layout.blurred_background, LAYOUT_BLURREDBACKGROUND);
        layoutCodes.put(vn.dallalio.visualsupportforautism.R.layout.dialog_button_img_fragment, LAYOUT_DIALOGBUTTONIMGFRAGMENT);
        layoutCodes.put(vn.dallalio.visualsupportforautism.R.layout.fragment_donate_list, LAYOUT_FRAGMENTDONATELIST);
        layoutCodes.put(vn.dallalio.visualsupportforautism.R.layout.item_calendar_date, LAYOUT_ITEMCALENDARDATE);
        layoutCodes.put(vn.dallalio.visualsupportforautism.R.layout.item_calendar_month, LAYOUT_ITEMCALENDARMONTH);
        layoutCodes.put(vn.dallalio.visualsupportforautism.R.layout.item_calendar_season, LAYOUT_ITEMCALENDARSEASON);
        layoutCodes.put(vn.dallalio.visualsupportforautism.R.layout.item_calendar_weather, LAYOUT_ITEMCALENDARWEATHER);
        layoutCodes.put(vn.dallalio.visualsupportforautism.R.layout.item_calendar_year, LAYOUT_ITEMCALENDARYEAR);
        layoutCodes.put(vn.dallalio.visualsupportforautism.R.layout.layout_calendar_dates, LAYOUT_LAYOUTCALENDARDATES);
        layoutCodes.put(vn.dallalio.visualsupportforautism.R.layout.layout_calendar_days, LAYOUT_LAYOUTCALENDARDAYS);
        layoutCodes.put(vn.dallalio.visualsupportforautism.R.layout.layout_calendar_month, LAYOUT_LAYOUTCALENDARMONTH);
        layoutCodes.put(vn.dallalio.visualsupportforautism.R.layout.layout_calendar_season, LAYOUT_LAYOUTCALENDARSEASON);
        layoutCodes.put(vn.dallalio.visualsupportforautism.R.layout.layout_calendar_weather, LAYOUT_LAYOUTCALENDARWEATHER);
        layoutCodes.put(vn.dallalio.visualsupportforautism.R.layout.layout_calendar_year, LAYOUT_LAYOUTCALENDARYEAR);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, R.layout.item_calendar_month maps to 6 and reaches the
        // LAYOUT_ITEMCALENDARMONTH case, while an id never put in layoutCodes yields 0 and falls
        // through to return null.
        int localizedLayoutId = layoutCodes.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only for known layouts, so views of unrelated layouts are never
            // required to carry one.
            final Object tag = view.getTag();
            // A missing tag on a known layout fails here with a RuntimeException before any case
            // runs, so the switch below never sees null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag string; on a mismatch it throws and does not try
            // any other layout.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYCALENDAR: {
                    // The string literal is the receiver of equals, so a tag that is a different
                    // string or a non-String object compares false and reaches the throw below.
                    if ("layout/activity_calendar_0".equals(tag)) {
                        return new vn.dallalio.visualsupportforautism.databinding.ActivityCalendarBindingImpl(bindingComponent, view);
                    }
                    // The message carries the received tag through string concatenation, which
                    // uses its toString, so a wrong tag can be seen when this fails.
                    throw new IllegalArgumentException("The tag for activity_calendar is invalid. Received: " + tag);
                }
                case  LAYOUT_BLURREDBACKGROUND: {
                    if ("layout/blurred_background_0".equals(tag)) {
                        return new vn.dallalio.visualsupportforautism.databinding.BlurredBackgroundBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for blurred_background is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGBUTTONIMGFRAGMENT: {
                    if ("layout/dialog_button_img_fragment_0".equals(tag)) {
                        return new vn.dallalio.visualsupportforautism.databinding.DialogButtonImgFragmentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_button_img_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTDONATELIST: {
                    if ("layout/fragment_donate_list_0".equals(tag)) {
                        return new vn.dallalio.visualsupportforautism.databinding.FragmentDonateListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_donate_list is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCALENDARDATE: {
                    if ("layout/item_calendar_date_0".equals(tag)) {
                        return new vn.dallalio.visualsupportforautism.databinding.ItemCalendarDateBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_calendar_date is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCALENDARMONTH: {
                    if ("layout/item_calendar_month_0".equals(tag)) {
                        return new vn.dallalio.visualsupportforautism.databinding.ItemCalendarMonthBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_calendar_month is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCALENDARSEASON: {
                    if ("layout/item_calendar_season_0".equals(tag)) {
                        return new vn.dallalio.visualsupportforautism.databinding.ItemCalendarSeasonBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_calendar_season is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCALENDARWEATHER: {
                    if ("layout/item_calendar_weather_0".equals(tag)) {
                        return new vn.dallalio.visualsupportforautism.databinding.ItemCalendarWeatherBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_calendar_weather is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCALENDARYEAR: {
                    if ("layout/item_calendar_year_0".equals(tag)) {
                        return new vn.dallalio.visualsupportforautism.databinding.ItemCalendarYearBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_calendar_year is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTCALENDARDATES: {
                    if ("layout/layout_calendar_dates_0".equals(tag)) {
                        return new vn.dallalio.visualsupportforautism.databinding.LayoutCalendarDatesBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_calendar_dates is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTCALENDARDAYS: {
                    if ("layout/layout_calendar_days_0".equals(tag)) {
                        return new vn.dallalio.visualsupportforautism.databinding.LayoutCalendarDaysBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_calendar_days is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTCALENDARMONTH: {
                    if ("layout/layout_calendar_month_0".equals(tag)) {
                        return new vn.dallalio.visualsupportforautism.databinding.LayoutCalendarMonthBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_calendar_month is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTCALENDARSEASON: {
                    if ("layout/layout_calendar_season_0".equals(tag)) {
                        return new vn.dallalio.visualsupportforautism.databinding.LayoutCalendarSeasonBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_calendar_season is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTCALENDARWEATHER: {
                    if ("layout/layout_calendar_weather_0".equals(tag)) {
                        return new vn.dallalio.visualsupportforautism.databinding.LayoutCalendarWeatherBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_calendar_weather is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTCALENDARYEAR: {
                    if ("layout/layout_calendar_year_0".equals(tag)) {
                        return new vn.dallalio.visualsupportforautism.databinding.LayoutCalendarYearBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_calendar_year is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutCodes has no entry for layoutId, because every local code now in
        // the table has a case that either returns or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before the lookup, which keeps the views[0] access
        // below within bounds.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutCodes.get(layoutId);
        // As in the single-view method, a result of 0 means the layout is not in layoutCodes, and
        // the tag check is skipped.
        if(localizedLayoutId > 0) {
            // Only views[0] is checked; the tags of any later views are not examined.
            final Object tag = views[0].getTag();
            // A known layout whose first view has no tag throws here, just as in the single-view
            // method.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every call that does not throw returns null, because none of the fifteen layouts builds
        // a binding on this path.
        return null;
    }

    /**
     * Maps integer property ids to their names; id 0 is paired with "_all" and ids 1 to 4 with the
     * property names listed below.
     */
    private static class InnerBrLookup {
        /**
         * Sized for exactly the five entries put in the static block below.
         */
        static final SparseArray<String> brNames = new SparseArray<String>(5);

        static {
            brNames.put(0, "_all");
            brNames.put(1, "descriptionAlpha");
            brNames.put(2, "headerAlpha");
            brNames.put(3, "model");
            brNames.put(4, "viewModel");
        }
    }

    /**
     * Maps each tag string to its R.layout id, the reverse direction of the layoutCodes lookup and
     * tag check in getDataBinder.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Keys must stay identical to the tag literals compared in getDataBinder; for example,
         * "layout/item_calendar_month_0" maps back to R.layout.item_calendar_month.
         */
        static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(15);

        static {
            // HashMap.get returns null for any tag not put here, so a caller must treat a null
            // Integer as an unknown layout rather than unboxing it directly.
            layoutIds.put("layout/activity_calendar_0", vn.dallalio.visualsupportforautism.R.layout.activity_calendar);
            layoutIds.put("layout/blurred_background_0", vn.dallalio.visualsupportforautism.R.layout.blurred_background);
            layoutIds.put("layout/dialog_button_img_fragment_0", vn.dallalio.visualsupportforautism.R.layout.dialog_button_img_fragment);
            layoutIds.put("layout/fragment_donate_list_0", vn.dallalio.visualsupportforautism.R.layout.fragment_donate_list);
            layoutIds.put("layout/item_calendar_date_0", vn.dallalio.visualsupportforautism.R.layout.item_calendar_date);
            layoutIds.put("layout/item_calendar_month_0", vn.dallalio.visualsupportforautism.R.layout.item_calendar_month);
            layoutIds.put("layout/item_calendar_season_0", vn.dallalio.visualsupportforautism.R.layout.item_calendar_season);
            layoutIds.put("layout/item_calendar_weather_0", vn.dallalio.visualsupportforautism.R.layout.item_calendar_weather);
            layoutIds.put("layout/item_calendar_year_0", vn.dallalio.visualsupportforautism.R.layout.item_calendar_year);
            layoutIds.put("layout/layout_calendar_dates_0", vn.dallalio.visualsupportforautism.R.layout.layout_calendar_dates);
            layoutIds.put("layout/layout_calendar_days_0", vn.dallalio.visualsupportforautism.R.layout.layout_calendar_days);
            layoutIds.put("layout/layout_calendar_month_0", vn.dallalio.visualsupportforautism.R.layout.layout_calendar_month);
            layoutIds.put("layout/layout_calendar_season_0", vn.dallalio.visualsupportforautism.R.layout.layout_calendar_season);
            layoutIds.put("layout/layout_calendar_weather_0", vn.dallalio.visualsupportforautism.R.layout.layout_calendar_weather);
            layoutIds.put("layout/layout_calendar_year_0", vn.dallalio.visualsupportforautism.R.layout.layout_calendar_year);
        }
    }
}
