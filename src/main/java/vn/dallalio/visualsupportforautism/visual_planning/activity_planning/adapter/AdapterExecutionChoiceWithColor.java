/*
 * Shows a plan while it is being carried out, as rows with alternating even and odd colors. Rows
 * before a stored current position appear as plain colored blocks, and the rest show the task
 * image. That position is kept in Parameters as a string, under a key shared with the other choice
 * adapters. The constructor resets it to 0, setCurrentPosition advances it and refreshes every
 * row, and only the image at the stored index gets this adapter as its touch listener, which
 * starts a drag.
 */
package vn.dallalio.visualsupportforautism.visual_planning.activity_planning.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.List;

import timber.log.Timber;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.transform.RoundedBorderTransform;
import vn.dallalio.visualsupportforautism.visual_planning.model.Task;

/**
 * Adapter quản lý danh sách ảnh của VisualPlanning
 */

public class AdapterExecutionChoiceWithColor extends RecyclerView.Adapter<AdapterExecutionChoiceWithColor.ViewHolder> implements View.OnTouchListener {

    private Activity activity;
    private List<Task> tasks;

    public AdapterExecutionChoiceWithColor(Activity activity, List<Task> tasks) {
        this.activity = activity;
        this.tasks = tasks;
        // With "0" stored, no row index is below it, so every row starts by showing its image and
        // row 0 can be dragged.
        Parameters.getInstance(activity).putString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position", String.valueOf(0));
    }

    /**
     * Binds two states: item_null is a plain colored block, and item_set_container holds the image
     * and its color strip; onBindViewHolder toggles which is visible.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_null)
        ImageView item_null;
        @BindView(R.id.item_set)
        ImageView item_set;
        @BindView(R.id.item_set_container)
        LinearLayout item_set_container;
        @BindView(R.id.item_set_color_code)
        ImageView item_set_color_code;

        @BindView(R.id.frame_layout_item)
        FrameLayout frame_layout_item;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public AdapterExecutionChoiceWithColor.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choice_color, parent, false);
        return new AdapterExecutionChoiceWithColor.ViewHolder(view);
    }

    /**
     * Stores position + 1, so the given row and every row before it become colored blocks.
     * Example: setCurrentPosition(2) stores "3"; rows 0 to 2 become blocks, row 3 shows its image
     * and can be dragged, rows 4 onward show images without drag.
     */
    public void setCurrentPosition(int position) {
        Parameters.getInstance(activity).putString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position", String.valueOf(position + 1));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tasks.isEmpty() ? 0 : tasks.size();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN starts a drag; returning false for other actions leaves those events to
        // the view's own handling.
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        // The clip data is empty; the touched view itself is passed as the local state, so a drop
        // handler in the same process can get it from the drag event.
        ClipData data = ClipData.newPlainText("", "");
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
        // startDragAndDrop exists from API 24 (N); older devices use startDrag, which takes the
        // same arguments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.startDragAndDrop(data, shadowBuilder, view, 0);
        } else {
            view.startDrag(data, shadowBuilder, view, 0);
        }

        return true;
    }

    @Override
    public void onBindViewHolder(final AdapterExecutionChoiceWithColor.ViewHolder viewHolder, final int position) {



        // The stored string is read and parsed on each bind, so the boundary only moves on screen
        // when rows are rebound, as setCurrentPosition does through notifyDataSetChanged.
        if (viewHolder.getAdapterPosition() < Integer.parseInt(Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position"))) {

            Timber.d("Activity current: %d < %s", position, Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position"));

            viewHolder.item_null.setVisibility(View.VISIBLE);
            viewHolder.item_set_container.setVisibility(View.GONE);

            if (position % 2 == 0) {
                viewHolder.item_null.setBackgroundColor(ContextCompat.getColor(activity, R.color.vp_choice_even));
            } else {
                viewHolder.item_null.setBackgroundColor(ContextCompat.getColor(activity, R.color.vp_choice_odd));
            }
        } else {
            viewHolder.item_null.setVisibility(View.GONE);
            viewHolder.item_set_container.setVisibility(View.VISIBLE);

            if (position % 2 == 0) {

                viewHolder.item_set_color_code.setBackgroundColor(ContextCompat.getColor(activity, R.color.vp_choice_even));
            } else {
                viewHolder.item_set_color_code.setBackgroundColor(ContextCompat.getColor(activity, R.color.vp_choice_odd));
            }

            // The Uri's string form is opened below as a plain file path.
            Uri image = tasks.get(position).getImage();

            // Dùng thư viện Picasso tải ảnh từ file
            RequestCreator creator = Picasso.get().load(new File(image.toString()));
            creator.fit();
            creator.centerCrop();
            creator.placeholder(R.drawable.error_action);
            // Skipping Picasso's memory cache on read and write makes each bind load the file's
            // current contents.
            creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            creator.transform(new RoundedBorderTransform(15, 5, 2, "#F5F1F1"));
            creator.into(viewHolder.item_set);


            // Chỉ cho kéo ảnh của hoạt động hiện tại
            viewHolder.item_set.setOnTouchListener(null);
            // Equality picks the first row that still shows its image, the one the user may drag.
            if (viewHolder.getAdapterPosition() == Integer.parseInt(Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position"))) {
                viewHolder.item_set.setOnTouchListener(this);
            }

        }



    }

}
