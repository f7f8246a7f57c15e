package vn.dallalio.visualsupportforautism.visual_planning.monthly_planning;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.roomorama.caldroid.CaldroidGridAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;

import hirondelle.date4j.DateTime;

import java.io.File;
import java.util.Map;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.transform.CircleTransform;

/**
 * Draws each calendar cell with the target, start and crossed icons kept in Parameters. Cells are
 * recycled, so the flags in ViewData record which style was last applied, and getView repaints
 * colours and backgrounds only when that style changes.
 */
public class CalendarGridAdapter extends CaldroidGridAdapter {
    public static class ViewData {
        public TextView dayText;
        public ImageView selectedIcon;
        public ImageView crossedIcon;
        public ImageView startIcon;
        public ImageView targetIcon;

        /**
         * Store the state of whether or not the cell has the disabled style
         */
        public boolean disabledStyle = false;

        /**
         * Store the state of whether or not the cell is an out-of-month style
         */
        public boolean outOfMonthStyle = false;

        /**
         * Store the state of whether or not the cell has the today background
         * and the marked background
         */
        public boolean selectedBg = false;
        public boolean highlightBg = false;

        public boolean highlighted;
        public boolean marked;
        public boolean hidden;
    }

    public CalendarGridAdapter(Context context, int month, int year,
                               Map<String, Object> caldroidData,
                               Map<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
    }

    /**
     * Inflates one cell and stores its ViewData as the tag. getView casts the tag back, so every
     * cell view must come from here.
     */
    private View createItemView(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_calendar_ver_2, parent, false);

        ViewData viewData = new ViewData();
        viewData.dayText = view.findViewById(R.id.item_calendar_ver_2_day_text);
        viewData.selectedIcon = view.findViewById(R.id.item_calendar_ver_2_selected);
        viewData.targetIcon = view.findViewById(R.id.item_calendar_ver_2_target);
        viewData.crossedIcon = view.findViewById(R.id.item_calendar_ver_2_crossed);
        viewData.startIcon = view.findViewById(R.id.item_calendar_ver_2_start);

        // Set the view tag
        view.setTag(viewData);

        return view;
    }

    /**
     * Compares by equals against every entry of selectedDates and stops at the first match, so the cost grows
     * with the number of entries.
     */
    private boolean isMarkedDate(DateTime cellDate){
        for (DateTime date:selectedDates
             ) {
            if (cellDate.equals(date))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createItemView(parent);
        }
        ViewData tag = (ViewData) convertView.getTag();

        TextView dayText = tag.dayText;
        ImageView selected = tag.selectedIcon;
        DateTime cellDate = datetimeList.get(position);

        // True only for the cell equal to getToday(). It picks the background variant below.
        boolean highlightBg = cellDate.equals(getToday());

        // Check disable
        boolean disabled = false;
        if (minDateTime != null) {
            if (cellDate.lt(minDateTime)) {
                disabled = true;
            }
        }

        if (maxDateTime != null) {
            if (cellDate.gt(maxDateTime)) {
                disabled = true;
            }
        }

        // Check if the day text is within the month
        boolean outOfMonth = cellDate.getMonth() != month;

        dayText.setText("" + cellDate.getDay());

        // Customize the style of disabled cells
        if (disabled) {
            // The colour is set only when the recycled view was not already in the disabled style,
            // which avoids repainting on every bind.
            if (!tag.disabledStyle) {
                dayText.setTextColor(ContextCompat.getColor(context, R.color.color_calendarGridDayTextSelectedColor));
                selected.setVisibility(View.INVISIBLE);
                tag.disabledStyle = true;
            }
        }else {
            // Leaving the disabled style clears every flag, so the branches below reapply the
            // out-of-month colour and background from scratch instead of trusting stale state.
            if (tag.disabledStyle) {
                dayText.setTextColor(ContextCompat.getColor(context, R.color.color_calendarGridDayTextSelectedColor_2));
                convertView.setBackgroundResource(R.drawable.bg_calendar_item_gradient_blue_none);
                tag.disabledStyle = false;
                tag.selectedBg =false;
                tag.highlightBg = false;
                tag.hidden = false;
                tag.highlighted =false;
                tag.outOfMonthStyle =false;
                tag.marked =false;
            }
        }

        // Customize the style of out of month cells
        if (!disabled){
            if (outOfMonth) {
                if (!tag.outOfMonthStyle) {
                    dayText.setTextColor(ContextCompat.getColor(context, R.color.color_calendarGridDayTextOutOfMonthColor));
                    tag.outOfMonthStyle = true;
                }
            } else {
                if (tag.outOfMonthStyle) {
                    dayText.setTextColor(ContextCompat.getColor(context, R.color.color_calendarGridDayTextColor));
                    tag.outOfMonthStyle = false;
                }
            }

            // Customize style of highlight cells
            if (highlightBg) {
                // Two facts pick one of four backgrounds: whether this is the getToday() cell, and
                // whether selectedDatesMap holds the date (checked only when selectedDates is non-null). The flag pair
                // (selectedBg, highlightBg) records what is drawn: (true,true) bordered,
                // (true,false) plain, (false,true) border-none, (false,false) none.
                if (selectedDates != null && (selectedDatesMap.containsKey(cellDate))) {
                    if (!tag.selectedBg || !tag.highlightBg) {
                        convertView.setBackgroundResource(R.drawable.bg_calendar_item_gradient_blue_radius_border);
                        tag.highlightBg = true;
                        tag.selectedBg = true;
                    }
                }else {
                    if (!tag.selectedBg || tag.highlightBg) {
                        convertView.setBackgroundResource(R.drawable.bg_calendar_item_gradient_blue_radius);
                        tag.highlightBg = false;
                        tag.selectedBg = true;
                    }
                }
            }else {
                if (selectedDates != null && (selectedDatesMap.containsKey(cellDate))) {
                    if (tag.selectedBg || !tag.highlightBg) {
                        convertView.setBackgroundResource(R.drawable.bg_calendar_item_gradient_blue_radius_border_none);
                        tag.selectedBg = false;
                        tag.highlightBg = true;
                    }
                }
                else{
                    if (tag.selectedBg || tag.highlightBg) {
                        convertView.setBackgroundResource(R.drawable.bg_calendar_item_gradient_blue_none);
                        tag.selectedBg = false;
                        tag.highlightBg = false;
                    }
                }
            }
        }

        // Supply data to the views
        // A recycled cell first drops the icons of the day it showed before.
        tag.selectedIcon.setVisibility(View.INVISIBLE);
        tag.targetIcon.setVisibility(View.INVISIBLE);
        tag.crossedIcon.setVisibility(View.INVISIBLE);
        tag.startIcon.setVisibility(View.INVISIBLE);
        if (cellDate.toString().equals(Parameters.getInstance(context).getString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.target_date",""))) {
            // The target date is stored as DateTime.toString(), so cells match it by string
            // equality. Only this branch loads the photo.
            tag.selectedIcon.setVisibility(View.VISIBLE);
            tag.targetIcon.setVisibility(View.VISIBLE);

            // The photo path is the stored directory plus a fixed hidden file name. The two memory
            // policies skip both the cache lookup and the cache store, so a replaced photo is read
            // again from disk.
            RequestCreator requestCreator = Picasso.get().load(new File(Parameters.getInstance(context).getString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.dir") + File.separator + ".vs_monthly_planning.jpg"));
            requestCreator.transform(new CircleTransform());
            requestCreator.resize(300,350);
            requestCreator.centerInside();
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            requestCreator.into(tag.selectedIcon);
        }else if (isMarkedDate(cellDate)){
            if (minDateTime!=null && cellDate.isSameDayAs(minDateTime)){
                tag.startIcon.setVisibility(View.VISIBLE);
            }
            // With crossed_today on today's date, every marked date is crossed. Otherwise the getToday() date stays
            // uncrossed.
            if (getToday().toString().equals(Parameters.getInstance(context).getString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.crossed_today",""))){
                tag.crossedIcon.setVisibility(View.VISIBLE);
            }else if (!cellDate.equals(getToday())){
                tag.crossedIcon.setVisibility(View.VISIBLE);
            }
        }else if (cellDate.toString().equals(Parameters.getInstance(context).getString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.start_date",""))){
            // The start date is also matched by string, and only when the cell is neither the
            // target nor a marked date.
            tag.startIcon.setVisibility(View.VISIBLE);
        }

        convertView.setTag(tag);
        return convertView;
    }
}
