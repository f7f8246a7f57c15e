/*
 * Shows SeasonModel items through data binding, one item_calendar_season cell each, with a text
 * label that takes a CalendarTouchListener and an icon loaded by Picasso from the item's URI. It
 * overrides createBinding and bindItem of DataBoundListAdapter and passes the shared diffCallback
 * to that base class. ActivityCalendar creates one when the year step finishes and shows it two
 * per row.
 */
package vn.dallalio.visualsupportforautism.calendar.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.calendar.drag_drop.CalendarTouchListener;
import vn.dallalio.visualsupportforautism.calendar.models.SeasonModel;
import vn.dallalio.visualsupportforautism.databinding.ItemCalendarSeasonBinding;
import vn.dallalio.visualsupportforautism.util.DataBoundListAdapter;
import vn.dallalio.visualsupportforautism.util.DataBoundViewHolder;

public class SeasonAdapter extends DataBoundListAdapter<SeasonModel, ItemCalendarSeasonBinding> {
    /**
     * areContentsTheSame compares whole items with equals, while areItemsTheSame compares only
     * getName.
     */
    private static final DiffUtil.ItemCallback<SeasonModel> diffCallback = new DiffUtil.ItemCallback<SeasonModel>() {
        @Override
        public boolean areContentsTheSame(SeasonModel oldItem, SeasonModel newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(SeasonModel oldItem, SeasonModel newItem) {
            return oldItem.getName().equals(newItem.getName());
        }
    };

    /**
     * All SeasonAdapter instances share the one static diffCallback.
     */
    public SeasonAdapter() {
        super(diffCallback);
    }

    @Override
    public DataBoundViewHolder<ItemCalendarSeasonBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void bindItem(ItemCalendarSeasonBinding binding, SeasonModel item) {
        binding.setVariable(3, item);
        binding.setModel(item);
        binding.seasonText.setOnTouchListener(new CalendarTouchListener());

        RequestCreator builder = Picasso.get().load(item.getIconUri());
        // fit() waits until seasonIcon has been measured and scales the image to its size;
        // centerCrop then fills those bounds and crops the overflow instead of distorting the
        // image.
        builder.fit();
        builder.centerCrop();
        builder.into(binding.seasonIcon);

        binding.executePendingBindings();
    }

    @Override
    protected ItemCalendarSeasonBinding createBinding(ViewGroup parent, int viewType) {
        return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_calendar_season, parent, false);
    }
}
