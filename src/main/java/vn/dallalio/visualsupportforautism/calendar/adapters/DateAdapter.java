/*
 * Shows DateModel items through data binding, one item_calendar_date cell each, with a
 * CalendarTouchListener on each cell's text. It overrides createBinding and bindItem of
 * DataBoundListAdapter and hands that base class the shared diffCallback. ActivityCalendar creates
 * a new DateAdapter when the days step finishes, puts it in a seven-column grid and fills it with
 * submitList.
 */
package vn.dallalio.visualsupportforautism.calendar.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;

import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.calendar.drag_drop.CalendarTouchListener;
import vn.dallalio.visualsupportforautism.calendar.models.DateModel;
import vn.dallalio.visualsupportforautism.databinding.ItemCalendarDateBinding;
import vn.dallalio.visualsupportforautism.util.DataBoundListAdapter;
import vn.dallalio.visualsupportforautism.util.DataBoundViewHolder;

public class DateAdapter extends DataBoundListAdapter<DateModel, ItemCalendarDateBinding> {

    /**
     * areContentsTheSame compares whole items with equals, while areItemsTheSame compares only
     * getName. Two items sharing a name but differing elsewhere pass areItemsTheSame and fail
     * areContentsTheSame.
     */
    private static final DiffUtil.ItemCallback<DateModel> diffCallback = new DiffUtil.ItemCallback<DateModel>() {
        @Override
        public boolean areContentsTheSame(DateModel oldItem, DateModel newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(DateModel oldItem, DateModel newItem) {
            return oldItem.getName().equals(newItem.getName());
        }
    };

    /**
     * Passes the single static diffCallback, so every DateAdapter instance compares items the same
     * way.
     */
    public DateAdapter() {
        super(diffCallback);
    }

    @Override
    public DataBoundViewHolder<ItemCalendarDateBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void bindItem(ItemCalendarDateBinding binding, DateModel item) {
        binding.setVariable(3, item);
        binding.setModel(item);
        binding.dateText.setOnTouchListener(new CalendarTouchListener());
        binding.executePendingBindings();
    }

    @Override
    protected ItemCalendarDateBinding createBinding(ViewGroup parent, int viewType) {
        return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_calendar_date, parent, false);
    }
}
