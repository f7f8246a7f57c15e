/*
 * Shows the execution list with a number badge on each row, and lets only the current task be
 * dragged. The current index lives as a string under one Parameters key: the constructor resets it
 * to "0", and setCurrentPosition sets it to position + 1 and rebinds all rows. Each bind compares
 * the row's adapter position with that value. Earlier rows are drawn done, with the picture hidden
 * and the badge recoloured, while the others load their picture and keep the normal badge. Only
 * the row equal to the value gets the touch listener that starts the drag.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;

import java.io.File;
import java.util.List;

import timber.log.Timber;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.transform.RoundedBorderTransform;
import vn.dallalio.visualsupportforautism.visual_planning.model.Task;
import vn.dallalio.visualsupportforautism.widget.CircularTextView;

public class AdapterExecutionNormalWithNum extends RecyclerView.Adapter<AdapterExecutionNormalWithNum.ViewHolder> implements View.OnTouchListener {
    private List<Task> tasks;
    private Activity activity;

    public AdapterExecutionNormalWithNum(Activity activity, List<Task> tasks) {
        this.activity = activity;
        this.tasks = tasks;
        // Index 0 means no task is finished yet and row 0 is the one that can be dragged.
        Parameters.getInstance(activity).putString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position", String.valueOf(0));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preparation_with_num, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Example: setCurrentPosition(0) stores "1", so row 0 shows as done with badge "1", and row 1,
     * with badge "2", becomes draggable.
     */
    public void setCurrentPosition(int position) {
        Parameters.getInstance(activity).putString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position", String.valueOf(position + 1));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (tasks.isEmpty()) ? 0 : tasks.size();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN starts the drag, and the other actions return false and are left to
        // other handlers.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        // The clip is empty, and the drop side gets the touched view back as the drag's local
        // state.
        ClipData data = ClipData.newPlainText("", "");
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android 7 and newer: Use startDragAndDrop(), startDrag() is deprecated since API level 24.
            view.startDragAndDrop(data, shadowBuilder, view, 0);
        } else {
            // Android 6 and older: Use startDrag(), as usual.
            view.startDrag(data, shadowBuilder, view, 0);
        }
        return true;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The stored string is parsed on every bind, so a value written elsewhere under the same
        // key also changes which rows count as done.
        if (holder.getAdapterPosition() < Integer.parseInt(Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position"))) {
            Timber.d("Activity current: %d < %s", position, Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position"));
            holder.rootView.setBackgroundResource(R.color.vp_task_done);

            // Done rows keep their number but take the done colours and white text. The picture is
            // hidden rather than swapped, as this holder has no empty-image view.
            holder.item_preparation_text.setText(String.valueOf(holder.getAdapterPosition() + 1));
            holder.item_preparation_text.setStrokeColor("#F3C746");
            holder.item_preparation_text.setSolidColor("#4A148C");
            holder.item_preparation_text.setTextColor(activity.getResources().getColor(android.R.color.white));
            holder.item_preparation_text.setStrokeWidth(2);

            holder.activityImg.setVisibility(View.GONE);
        } else {


            // A recycled holder may have shown a finished row: the picture comes back, the done
            // background goes.
            holder.rootView.setBackgroundResource(0);
            holder.activityImg.setVisibility(View.VISIBLE);
            Uri imageuri = tasks.get(position).getImage();
            // The Uri's string is read as a file path. Memory caching is off both ways, so a file
            // rewritten at the same path is loaded again on each bind.
            RequestCreator imageRequest = Picasso.get().load(new File(imageuri.toString()));
            imageRequest.fit();
            imageRequest.centerCrop();
            imageRequest.placeholder(R.drawable.error_action);
            imageRequest.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            imageRequest.transform(new RoundedBorderTransform(15, 5, 2, "#F5F1F1"));
            imageRequest.into(holder.activityImg);

            holder.item_preparation_container.setTag(position);
            // Numbers are one-based, so row 0 shows "1".
            holder.item_preparation_text.setText(String.valueOf(position + 1));
            holder.item_preparation_text.setStrokeColor("#FFEB3B");
            holder.item_preparation_text.setSolidColor("#452B7F");
            holder.item_preparation_text.setStrokeWidth(2);


            // Only the current activity can be dragged
            holder.activityImg.setOnTouchListener(null);
            if (holder.getAdapterPosition() == Integer.parseInt(Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position"))) {
                Timber.d("Activity current: %s", Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position"));
                holder.activityImg.setOnTouchListener(this);
            }
        }
    }

    /**
     * The root view is kept so its background can mark finished rows.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;

        @BindView(R.id.item_preparation_img)
        ImageView activityImg;
        @BindView(R.id.item_preparation_text)
        CircularTextView item_preparation_text;
        @BindView(R.id.item_preparation_container)
        LinearLayout item_preparation_container;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }
}
