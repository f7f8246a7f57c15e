/*
 * Shows MonthModel items through data binding, one item_calendar_month cell each, with a
 * CalendarTouchListener on each month's text. It overrides createBinding and bindItem of
 * DataBoundListAdapter and passes the shared diffCallback to that base class. ActivityCalendar
 * builds a new MonthAdapter when the date step finishes and places it in a three-column grid.
 */
package vn.dallalio.visualsupportforautism.calendar.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;

import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.calendar.drag_drop.CalendarTouchListener;
import vn.dallalio.visualsupportforautism.calendar.models.MonthModel;
import vn.dallalio.visualsupportforautism.databinding.ItemCalendarMonthBinding;
import vn.dallalio.visualsupportforautism.util.DataBoundListAdapter;
import vn.dallalio.visualsupportforautism.util.DataBoundViewHolder;

public class MonthAdapter extends DataBoundListAdapter<MonthModel, ItemCalendarMonthBinding> {
    /**
     * areContentsTheSame compares whole items with equals, while areItemsTheSame compares only
     * getName. Two months sharing a name but differing elsewhere pass areItemsTheSame and fail
     * areContentsTheSame.
     */
    private static final DiffUtil.ItemCallback<MonthModel> diffCallback = new DiffUtil.ItemCallback<MonthModel>() {
        @Override
        public boolean areContentsTheSame(MonthModel oldItem, MonthModel newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(MonthModel oldItem, MonthModel newItem) {
            return oldItem.getName().equals(newItem.getName());
        }
    };

    /**
     * Every MonthAdapter receives the same static diffCallback.
     */
    public MonthAdapter() {
        super(diffCallback);
    }

    @Override
    public DataBoundViewHolder<ItemCalendarMonthBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void bindItem(ItemCalendarMonthBinding binding, MonthModel item) {
        binding.setVariable(3, item);
        binding.setModel(item);
        binding.monthText.setOnTouchListener(new CalendarTouchListener());
        binding.executePendingBindings();
    }

    @Override
    protected ItemCalendarMonthBinding createBinding(ViewGroup parent, int viewType) {
        return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_calendar_month, parent, false);
    }
}
