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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.p;
import com.squareup.picasso.t;
import com.squareup.picasso.x;

import f.a.a.d_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import m.a.a;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.transform.RoundedBorderTransform;
import vn.dallalio.visualsupportforautism.util.FileUtil;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.listener.Listener;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.listener.NormalChoiceDragListener;
import vn.dallalio.visualsupportforautism.visual_planning.model.Task;

/**
 * Rows show either an empty slot or a task image; tapping a row offers a new image, removing the
 * task, or removing all tasks. The task list is held by reference, not copied.
 */
public class AdapterChoiceNormal extends RecyclerView.g_2<AdapterChoiceNormal.ViewHolder> {

    private Activity activity;
    private List<Task> tasks;
    private Listener listener;

    public AdapterChoiceNormal(Activity activity, List<Task> tasks, Listener listener) {
        this.activity = activity;
        this.tasks = tasks;
        this.listener = listener;
        // Every construction passes "0" under the current_act_position key, whatever tasks are
        // supplied.
        Parameters.b(this.activity)
                .l("vn.example.visualsupportforautism.visual_planning.current_act_position", String.valueOf(0));
    }

    class ViewHolder extends RecyclerView.d0 {
        private View rootView;

        @BindView(R.id.item_null)
        ImageView item_null;
        @BindView(R.id.item_set)
        ImageView item_set;
        @BindView(R.id.frame_layout_item)
        FrameLayout frame_layout_item;

        ViewHolder(View view) {
            super(view);
            ButterKnife.b(this, view);
            rootView = view;
        }
    }

    /**
     * Appends at the end, because c() equals tasks.size(). The list must be mutable.
     */
    public void addTask(Task task) {
        tasks.add(c(), task);
        h();
    }

    /**
     * position must lie in 0..size-1, or List.set throws IndexOutOfBoundsException.
     */
    public void replaceTask(Task task, int position) {
        tasks.set(position, task);
        h();
    }

    /**
     * Returns null when no listener was given, so callers must check before attaching it.
     */
    public NormalChoiceDragListener createDragListener() {
        NormalChoiceDragListener normalChoiceDragListener = null;
        if (listener != null) {
            normalChoiceDragListener = new NormalChoiceDragListener(listener);
        }
        return normalChoiceDragListener;
    }

    /**
     * attachToRoot is false because the RecyclerView adds the row view itself.
     */
    @Override
    public ViewHolder q(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(2131558514, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void o(final ViewHolder holder, final int position) {
        a.a("pos: %d", position);
        final Task task = tasks.get(position);
        Uri image = task.getImage();
        if (image == null) {
            holder.item_null.setVisibility(View.VISIBLE);
            holder.item_set.setVisibility(View.GONE);
            // Only empty slots are tagged with their position and given a drag listener; rows with
            // an image skip this step.
            holder.frame_layout_item.setTag(position);
            holder.frame_layout_item.setOnDragListener(new NormalChoiceDragListener(listener));
        } else {
            holder.item_null.setVisibility(View.GONE);
            holder.item_set.setVisibility(View.VISIBLE);
            x creator = t.g()
                    .k(new File(image.toString()));
            creator.e();
            creator.a();
            creator.j(2131231109);
            // NO_CACHE and NO_STORE keep the image out of the memory cache, so a file rewritten at
            // the same path is read again.
            creator.i(p.NO_CACHE, p.NO_STORE);
            creator.l(new RoundedBorderTransform(
                    15,
                    5,
                    2,
                    "#F5F1F1"));
            creator.g(holder.item_set);
        }
        String title = task.getTitle();
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(2131886124);
                // Options: 0 = pick a new image, 1 = remove this task, 2 = remove all tasks
                builder.setItems(2130903040, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                a.a("Position ---> %d", holder.j());

                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                // The index is passed before the chooser opens because the picked
                                // image arrives later in the activity's result callback with
                                // request code 9898.
                                Parameters.b(activity)
                                        .i("vn.example.visualsupportforautism.visual_planning.edit_activity_tmp_position", holder.j());
                                activity.startActivityForResult(
                                        Intent.createChooser(intent,
                                                activity.getResources().getString(
                                                        2131886414)),
                                        9898);
                                break;
                            case 1:
                                Intent removeATask = new Intent(
                                        "vn.example.visualsupportforautism.visual_planning.activity_planning.choice_normal.remove_a_task");
                                try {
                                    tasks.remove((int) holder.j());
                                    h();
                                    // File names follow vs_<position>.jpg in app_image_dir; for
                                    // position 3 this is vs_3.jpg.
                                    FileUtil.g(Parameters.b(activity)
                                            .f("vn.example.visualsupportforautism.visual_planning.app_image_dir") +
                                            File.separator + "vs_" +
                                            position + ".jpg");
                                    // Fewer paths than tasks leaves the tasks at the end with
                                    // their old image; more paths makes tasks.get throw and the
                                    // status becomes false.
                                    ArrayList<String> processedList = FileUtil.a(
                                            Parameters.b(activity)
                                                    .f("vn.example.visualsupportforautism.visual_planning.app_image_dir"));
                                    // Re-link the remaining tasks to the image files left in the directory
                                    for (int i = 0; i < processedList.size(); i++) {
                                        tasks.get(i)
                                                .setImage(Uri.parse(processedList.get(i)));
                                    }
                                    removeATask.
                                            putExtra("vn.example.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_TASK_STATUS",
                                                    true);

                                } catch (Exception e) {
                                    // Steps done before the exception stay done; only the status
                                    // extra reports the failure.
                                    a.d(e);
                                    removeATask.
                                            putExtra("vn.example.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_TASK_STATUS",
                                                    false);
                                }
                                // Sent on both paths, so a receiver of remove_a_task always gets a
                                // status.
                                c.o.a.a.b(activity)
                                        .d(removeATask);
                                break;
                            case 2:
                                Intent removeTasks = new Intent(
                                        "vn.example.visualsupportforautism.visual_planning.activity_planning.choice_normal.remove_all_tasks");
                                try {
                                    // The list is cleared before the directory call, so if that
                                    // call throws, the list stays empty and the status is false.
                                    tasks.clear();
                                    FileUtil.e(activity,
                                            Parameters.b(activity)
                                                    .f("vn.example.visualsupportforautism.visual_planning.app_image_dir"));
                                    h();
                                    d_2
                                            .d(activity, activity.getResources()
                                                            .getString(2131886478), 0,
                                                    true).show();
                                    removeTasks.
                                            putExtra("vn.example.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_ALL_TASKS_STATUS",
                                                    true);

                                } catch (Exception e) {
                                    a.d(e);
                                    removeTasks.
                                            putExtra("vn.example.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_ALL_TASKS_STATUS",
                                                    false);
                                }

                                c.o.a.a.b(activity)
                                        .d(removeTasks);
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

    /**
     * Both branches yield tasks.size(); addTask uses this as its append index.
     */
    @Override
    public int c() {
        return (tasks.isEmpty()) ? 0 : tasks.size();
    }
}
