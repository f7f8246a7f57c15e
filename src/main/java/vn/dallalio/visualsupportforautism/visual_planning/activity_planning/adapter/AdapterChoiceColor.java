/*
 * Shows a shared list of tasks as RecyclerView rows. A task with no image is an empty slot that
 * accepts drags; a task with an image shows that picture from disk over a colour strip that
 * alternates by row. The list is changed in place by addTask, replaceTask and the edit dialog, and
 * each change refreshes every row. Tapping a row opens a dialog that either starts an image
 * picker, whose result goes back to the activity, or removes one or all tasks. Removals also
 * delete image files named by row index and report their outcome through a local broadcast.
 */
package vn.dallalio.visualsupportforautism.visual_planning.activity_planning.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import toast.styled.core.StyledToast;

import java.io.File;
import java.util.List;

import timber.log.Timber;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.transform.RoundedBorderTransform;
import vn.dallalio.visualsupportforautism.util.FileUtil;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.listener.Listener;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.listener.NormalChoiceDragListener;
import vn.dallalio.visualsupportforautism.visual_planning.model.Task;

public class AdapterChoiceColor extends RecyclerView.Adapter<AdapterChoiceColor.ViewHolder> {

    private Activity activity;
    /**
     * Kept by reference, so changes made here show in the caller's list, and the caller's own
     * changes show after the next notify call.
     */
    private List<Task> tasks;
    /**
     * Given to every NormalChoiceDragListener built for an empty slot and to the one built by
     * createDragListener.
     */
    private Listener listener;

    public AdapterChoiceColor(Activity activity, List<Task> tasks, Listener listener) {
        this.activity = activity;
        this.tasks = tasks;
        this.listener = listener;
        // Building an adapter resets the stored current activity position to "0", saved as a
        // string rather than an int.
        Parameters.getInstance(this.activity)
                .putString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position", String.valueOf(0));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;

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

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rootView = view;
        }
    }

    /**
     * Appends at the end, because getItemCount() equals tasks.size(). The list must be mutable, or List.add
     * throws UnsupportedOperationException.
     */
    public void addTask(Task task) {
        tasks.add(getItemCount(), task);
        // Rebinds every row, which also refreshes the index tags and alternating colours that
        // depend on each row's position.
        notifyDataSetChanged();
    }

    /**
     * A position outside 0 to size-1 makes List.set throw; the list length does not change, so the
     * row count stays the same.
     */
    public void replaceTask(Task task, int position) {
        tasks.set(position, task);
        notifyDataSetChanged();
    }

    /**
     * Returns null when the adapter was built without a listener, so a caller must check before
     * attaching the result.
     */
    public NormalChoiceDragListener createDragListener() {
        NormalChoiceDragListener normalChoiceDragListener = null;
        if (listener != null) {
            normalChoiceDragListener = new NormalChoiceDragListener(listener);
        }
        return normalChoiceDragListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the root layout params of item_choice_color take effect.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_choice_color, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Timber.d("pos: %d", position);
        final Task task = tasks.get(position);
        Uri image = task.getImage();
        // A task with no image is drawn as an empty slot that can take a dropped item.
        if (image == null) {
            Timber.d("-->> Picasso , I work but your uri is null <<---");
            holder.item_null.setVisibility(View.VISIBLE);
            holder.item_set_container.setVisibility(View.GONE);
            // The frame carries the row index from this bind as its tag, and a new drag listener
            // is attached on every bind.
            holder.frame_layout_item.setTag(position);
            holder.frame_layout_item.setOnDragListener(new NormalChoiceDragListener(listener));
            // Alternate the background colour between even and odd rows
            if (position % 2 == 0) {
                // Row 0 gets vp_choice_even, row 1 vp_choice_odd, row 2 even again.
                holder.item_null.setBackgroundColor(androidx.core.content.ContextCompat
                        .getColor(activity, R.color.vp_choice_even));
            } else {
                holder.item_null.setBackgroundColor(androidx.core.content.ContextCompat
                        .getColor(activity, R.color.vp_choice_odd));
            }

        } else {
            Timber.d("-->> Picasso please must work, my Uri: %s <<---", image.toString());
            // Only one of the two views shows per row, so both visibilities are set in each
            // branch; a recycled holder may still hold the other state.
            holder.item_null.setVisibility(View.GONE);
            holder.item_set_container.setVisibility(View.VISIBLE);
            // A recycled empty slot's listener goes, so no drop replaces this row's task.
            holder.frame_layout_item.setOnDragListener(null);
            // The Uri string is read as a plain file path, the same form the remove branch builds
            // with Uri.parse, for example dir/vs_2.jpg.
            RequestCreator creator = Picasso.get()
                    .load(new File(image.toString()));
            // fit() waits until item_set has been measured and scales the image to its bounds;
            // centerCrop then fills those bounds and trims the overflow.
            creator.fit();
            creator.centerCrop();
            creator.placeholder(R.drawable.error_action);
            // Skips reading and writing Picasso's memory cache, so when a file under the same
            // name, such as vs_1.jpg, is replaced or renumbered, the new file is decoded rather
            // than an older bitmap.
            creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            creator.transform(new RoundedBorderTransform(
                    15,
                    5,
                    2,
                    "#F5F1F1"));
            creator.into(holder.item_set);
            if (position % 2 == 0) {
                holder.item_set_color_code.setBackgroundColor(androidx.core.content.ContextCompat
                        .getColor(activity, R.color.vp_choice_even));
            } else {
                holder.item_set_color_code.setBackgroundColor(androidx.core.content.ContextCompat
                        .getColor(activity, R.color.vp_choice_odd));
            }
        }
        String title = task.getTitle();
        // A fresh click listener replaces the one from the holder's previous row on every bind, so
        // each dialog acts on the row now shown.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.planning_normal_edit_tasks);
                // Options: 0 = pick a new image, 1 = remove this task, 2 = remove all tasks
                builder.setItems(R.array.edit_tasks_dialog, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                // The holder's current adapter position is saved before the picker
                                // opens; the picked image arrives later in the activity's
                                // onActivityResult under request code 9898, outside this listener.
                                Parameters.getInstance(activity)
                                        .putInt("vn.dallalio.visualsupportforautism.visual_planning.edit_activity_tmp_position", holder.getAdapterPosition());
                                activity.startActivityForResult(
                                        Intent.createChooser(intent,
                                                activity.getResources().getString(
                                                        R.string.vp_select_picture)),
                                        9898);
                                break;
                            case 1:
                                Intent removeATask = new Intent(
                                        "vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.remove_a_task");
                                try {
                                    // getAdapterPosition returns -1 when the row is not laid out;
                                    // remove(-1) then throws, and the catch sends a false status.
                                    tasks.remove(holder.getAdapterPosition());
                                    notifyDataSetChanged();
                                    // Deletes the image file named after the row index captured at
                                    // bind time, so position 1 deletes dir/vs_1.jpg.
                                    FileUtil.deleteFile(Parameters.getInstance(activity)
                                            .getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir") +
                                            File.separator + "vs_" +
                                            position + ".jpg");
                                    String imageDir = Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir");
                                    // Given the removed index and the new task count after
                                    // removal.
                                    FileUtil.shiftFilesDown(imageDir, position, tasks.size());
                                    // Re-link the remaining tasks to the image files left in the directory
                                    for (int i = 0; i < tasks.size(); i++) {
                                        // Removing B from [A, B, C] leaves [A, C]; A is pointed at
                                        // dir/vs_0.jpg and C at dir/vs_1.jpg, while tasks with no
                                        // image keep a null image.
                                        if (tasks.get(i).getImage() != null) tasks.get(i)
                                                .setImage(Uri.parse(imageDir + File.separator + "vs_" + i + ".jpg"));
                                    }
                                    // The status is true only when each step above ran without
                                    // throwing.
                                    removeATask.
                                            putExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_TASK_STATUS",
                                                    true);

                                } catch (Exception e) {
                                    // Steps already finished, such as the list removal and
                                    // refresh, are not undone; only the status changes to false.
                                    Timber.e(e);
                                    removeATask.
                                            putExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_TASK_STATUS",
                                                    false);
                                }
                                // Sent in both outcomes, and only receivers registered with
                                // LocalBroadcastManager in this process get it.
                                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity)
                                        .sendBroadcast(removeATask);
                                break;
                            case 2:
                                Intent removeTasks = new Intent(
                                        "vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.remove_all_tasks");
                                try {
                                    // The list is cleared before the directory is removed, so if
                                    // the removal throws the list is already empty while the
                                    // broadcast reports false.
                                    tasks.clear();
                                    FileUtil.deleteDirectory(activity,
                                            Parameters.getInstance(activity)
                                                    .getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
                                    notifyDataSetChanged();
                                    // The toast appears only when the clear, the directory removal
                                    // and the refresh have all finished.
                                    StyledToast
                                            .success(activity, activity.getResources()
                                                            .getString(R.string.task_removed), 0,
                                                    true).show();
                                    removeTasks.
                                            putExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_ALL_TASKS_STATUS",
                                                    true);

                                } catch (Exception e) {
                                    Timber.e(e);
                                    removeTasks.
                                            putExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_ALL_TASKS_STATUS",
                                                    false);
                                }

                                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity)
                                        .sendBroadcast(removeTasks);
                                break;
                            default:
                                break;
                        }
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count equals tasks.size(), and an empty list gives 0; addTask uses this value as the
        // append index.
        return (tasks.isEmpty()) ? 0 : tasks.size();
    }
}
