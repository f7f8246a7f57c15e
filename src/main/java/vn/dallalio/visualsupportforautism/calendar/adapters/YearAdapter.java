/*
 * Shows YearModel items through data binding, one item_calendar_year cell each, with a
 * CalendarTouchListener on each year's text. It overrides createBinding and bindItem of
 * DataBoundListAdapter and hands that base class the shared diffCallback. ActivityCalendar creates
 * a new YearAdapter when the month step finishes and lays it out one item per row.
 */
package vn.dallalio.visualsupportforautism.calendar.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;

import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.calendar.drag_drop.CalendarTouchListener;
import vn.dallalio.visualsupportforautism.calendar.models.YearModel;
import vn.dallalio.visualsupportforautism.databinding.ItemCalendarYearBinding;
import vn.dallalio.visualsupportforautism.util.DataBoundListAdapter;
import vn.dallalio.visualsupportforautism.util.DataBoundViewHolder;

public class YearAdapter extends DataBoundListAdapter<YearModel, ItemCalendarYearBinding> {
    /**
     * areContentsTheSame compares whole items with equals, while areItemsTheSame compares only
     * getName. Two years sharing a name but differing elsewhere pass areItemsTheSame and fail
     * areContentsTheSame.
     */
    private static final DiffUtil.ItemCallback<YearModel> diffCallback = new DiffUtil.ItemCallback<YearModel>() {
        @Override
        public boolean areContentsTheSame(YearModel oldItem, YearModel newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(YearModel oldItem, YearModel newItem) {
            return oldItem.getName().equals(newItem.getName());
        }
    };

    /**
     * Hands the shared static diffCallback to the base class, so all instances diff items the same
     * way.
     */
    public YearAdapter() {
        super(diffCallback);
    }

    @Override
    public DataBoundViewHolder<ItemCalendarYearBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void bindItem(ItemCalendarYearBinding binding, YearModel item) {
        binding.setVariable(3, item);
        binding.setModel(item);
        binding.yearText.setOnTouchListener(new CalendarTouchListener());
        binding.executePendingBindings();
    }

    @Override
    protected ItemCalendarYearBinding createBinding(ViewGroup parent, int viewType) {
        return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_calendar_year, parent, false);
    }
}
