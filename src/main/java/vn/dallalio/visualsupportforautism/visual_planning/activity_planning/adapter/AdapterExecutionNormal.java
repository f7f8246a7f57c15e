/*
 * Shows tasks as picture rows while they are carried out, and lets only the current task be
 * dragged. The current row index is kept as a string under one Parameters key: the constructor
 * writes "0", and setCurrentPosition writes the next index and rebinds every row. onBindViewHolder
 * reads that key again for each row. Rows before the index get the done background, with the
 * picture swapped for the empty image. The row equal to the index gets this adapter as its touch
 * listener, and onTouch then starts a drag of the touched picture. The two other adapters here
 * write the same key.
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

public class AdapterExecutionNormal extends RecyclerView.Adapter<AdapterExecutionNormal.ViewHolder> implements View.OnTouchListener {
    /**
     * Held by reference, not copied, and row index i shows tasks.get(i).
     */
    private List<Task> tasks;
    private Activity activity;

    public AdapterExecutionNormal(Activity activity, List<Task> tasks) {
        this.activity = activity;
        this.tasks = tasks;
        // Starting from index 0 means that, right after construction, no row is done and the first
        // row is the draggable one.
        Parameters.getInstance(activity).putString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position", String.valueOf(0));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preparation_without_num, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Storing position + 1 marks that row and every row before it as done, and makes the next row
     * draggable. Example: setCurrentPosition(2) stores "3", so rows 0 to 2 are done and row 3 can
     * be dragged. notifyDataSetChanged is needed because every row's look depends on the stored
     * value.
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
        // Only the first touch starts a drag, and other actions return false so they are not
        // consumed.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        // The clip carries no data. The touched view is passed as the drag's local state, so a
        // drop handler in the same app can read it back from DragEvent.getLocalState().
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
        // The stored string is parsed on every bind and compared with the adapter position. The
        // constructor has already written it, so parseInt finds a number.
        if (holder.getAdapterPosition() < Integer.parseInt(Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position"))) {
            Timber.d("Activity current: %d < %s", position, Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position"));
            holder.rootView.setBackgroundResource(R.color.vp_task_done);

            holder.activityImg.setVisibility(View.GONE);
            holder.item_preparation_img_wo_num_null.setVisibility(View.VISIBLE);
        } else {


            // A recycled holder may have shown a finished row: the picture comes back, the done
            // look goes.
            holder.rootView.setBackgroundResource(0);
            holder.activityImg.setVisibility(View.VISIBLE);
            holder.item_preparation_img_wo_num_null.setVisibility(View.GONE);
            // The Uri's string form is used as a plain file path.
            Uri imageuri = tasks.get(position).getImage();
            RequestCreator imageRequest = Picasso.get().load(new File(imageuri.toString()));
            // fit() waits for the view's size and scales the image to it, centerCrop() fills that
            // size and trims the overflow, and the placeholder shows until loading ends.
            imageRequest.fit();
            imageRequest.centerCrop();
            imageRequest.placeholder(R.drawable.error_action);
            // Picasso neither reads nor writes its memory cache, so a picture rewritten under the
            // same path is loaded again on each bind.
            imageRequest.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            imageRequest.transform(new RoundedBorderTransform(15, 5, 2, "#F5F1F1"));
            imageRequest.into(holder.activityImg);

            // The container carries the row's index as its tag.
            holder.item_preparation_container_wo_num.setTag(position);

            // Only the current activity can be dragged
            holder.activityImg.setOnTouchListener(null);
            // Equality with the stored index picks exactly one row, the one just after the last
            // finished task.
            if (holder.getAdapterPosition() == Integer.parseInt(Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position"))) {
                Timber.d("Activity current: %s", Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position"));
                holder.activityImg.setOnTouchListener(this);
            }
        }
    }

    /**
     * Holds the three bound views plus the row's root view, whose background marks finished rows.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;

        @BindView(R.id.activityImg)
        ImageView activityImg;
        @BindView(R.id.item_preparation_img_wo_num_null)
        ImageView item_preparation_img_wo_num_null;

        @BindView(R.id.item_preparation_container_wo_num)
        LinearLayout item_preparation_container_wo_num;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }
}
