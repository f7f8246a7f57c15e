/*
 * Backs the editable numbered task list. Each row shows the task's picture from a file path and
 * its one-based number, and tapping a row opens a dialog to replace its picture, remove it, or
 * remove all tasks. The caller's list is changed in place, and every change ends with
 * notifyDataSetChanged so the numbers are redrawn. Both remove actions also change the app image
 * directory named under a Parameters key, then report success or failure in a local broadcast.
 * Picking a new picture is only started here: the row index is stored and a chooser is opened for
 * result code 9998.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;

import toast.styled.core.StyledToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.transform.RoundedBorderTransform;
import vn.dallalio.visualsupportforautism.util.FileUtil;
import vn.dallalio.visualsupportforautism.visual_planning.model.Task;
import vn.dallalio.visualsupportforautism.widget.CircularTextView;

public class AdapterWithNum extends RecyclerView.Adapter<AdapterWithNum.ViewHolder> {
    private List<Task> tasks;
    private Activity activity;

    public AdapterWithNum(Activity activity, List<Task> tasks) {
        this.activity = activity;
        this.tasks = tasks;
        // Resets the current-position key to "0", the same key the execution adapters read.
        Parameters.getInstance(activity).putString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position", String.valueOf(0));
    }

    /**
     * getItemCount() equals the list size, so the task is appended at the end.
     */
    public void addTask(Task task) {
        tasks.add(getItemCount(), task);
        notifyDataSetChanged();
    }

    /**
     * Replaces the task at position, and an index outside the list makes set throw.
     */
    public void updateTask(Task task, int position) {
        tasks.set(position, task);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Task task = tasks.get(position);
        Uri imageuri = task.getImage();
        task.getTitle();

        // The picture is loaded from the Uri's string as a file path, with Picasso's memory cache
        // neither read nor written, so a file replaced under the same name is shown fresh.
        RequestCreator imageRequest = Picasso.get().load(new File(imageuri.toString()));
        imageRequest.fit();
        imageRequest.centerCrop();
        imageRequest.placeholder(R.drawable.error_action);
        imageRequest.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        imageRequest.transform(new RoundedBorderTransform(15, 5, 2, "#F5F1F1"));
        imageRequest.into(holder.activityImg);

        // The container holds the row index as its tag, and the badge shows it one-based.
        holder.item_preparation_container.setTag(position);
        holder.item_preparation_text.setText(String.valueOf(position + 1));
        holder.item_preparation_text.setStrokeColor("#FFEB3B");
        holder.item_preparation_text.setSolidColor("#452B7F");
        holder.item_preparation_text.setStrokeWidth(2);

        // Setting the listener on each bind replaces the one a recycled holder had. The listener
        // keeps this bind's holder and position.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setTitle(R.string.planning_normal_edit_tasks);

                // which is the index of the tapped entry in the edit_tasks_dialog array, so the
                // cases follow that array's order.
                builder.setItems(R.array.edit_tasks_dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        switch (which) {
                            // 0. Edit the task / activity
                            case 0:
                                Intent imageIntent = new Intent();
                                imageIntent.setType("image/*");
                                imageIntent.setAction(Intent.ACTION_GET_CONTENT);

                                // The current adapter position is stored so it can be read back
                                // when result 9998 arrives, to know which task's picture to
                                // replace.
                                Parameters.getInstance(activity).putInt("vn.dallalio.visualsupportforautism.visual_planning.edit_activity_tmp_position", holder.getAdapterPosition());

                                activity.startActivityForResult(Intent.createChooser(imageIntent, activity.getResources().getString(R.string.vp_select_picture)), 9998);
                                break;
                            // 1. Erase a task / activity
                            case 1:
                                Intent intent = new Intent("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.remove_a_task");
                                // Any exception in these steps is logged and turns the broadcast
                                // status to false. The broadcast is sent either way.
                                try {
                                    // Remove a task
                                    tasks.remove(holder.getAdapterPosition());
                                    notifyDataSetChanged();

                                    // Remove the image in app storage
                                    FileUtil.deleteFile(Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir") + File.separator + "vs_" + position + ".jpg");
                                    // The files left take the numbers vs_0.. in order, so the next picture writes a free one.
                                    FileUtil.renumberFiles(null, Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"), false);

                                    // Point the tasks at the images left in the app storage
                                    ArrayList<String> imagesList = FileUtil.getFilePaths(Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
                                    // Paths are matched to tasks by index, so the i-th listed path
                                    // becomes the i-th task's image. Example: with vs_0, vs_1 and
                                    // vs_2 and row 1 removed, vs_1 is deleted, the rest become
                                    // vs_0 and vs_1, and tasks 0 and 1 get them. If the listing
                                    // holds more paths than tasks, tasks.get throws and the status
                                    // is false.
                                    for (int index = 0; index < imagesList.size(); index++) {
                                        tasks.get(index).setImage(Uri.parse(imagesList.get(index)));
                                    }
                                    intent.putExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_TASK_STATUS", true);
                                } catch (Exception e) {
                                    Timber.e(e);
                                    intent.putExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_TASK_STATUS", false);
                                }
                                // LocalBroadcastManager delivers only inside this app's process,
                                // to receivers registered for this action.
                                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                                break;
                            // 2. Remove all tasks
                            case 2:
                                Intent allIntent = new Intent("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.remove_all_tasks");
                                try {
                                    // The list is emptied before the directory is deleted. If
                                    // deletion throws, the list stays empty, but the refresh and
                                    // toast are skipped and the status is false.
                                    tasks.clear();
                                    FileUtil.deleteDirectory(activity, Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"));
                                    notifyDataSetChanged();
                                    StyledToast.success(activity, activity.getResources().getString(R.string.task_removed), 0, true).show();
                                    allIntent.putExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_ALL_TASKS_STATUS", true);
                                } catch (Exception e) {
                                    Timber.e(e);
                                    allIntent.putExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_ALL_TASKS_STATUS", false);
                                }
                                // This is sent on both outcomes, and receivers read the status
                                // extra to tell them apart.
                                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(allIntent);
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
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preparation_with_num, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Both branches give the list size, and an empty list yields 0.
        return (tasks.isEmpty()) ? 0 : tasks.size();
    }

    /**
     * The root view is kept as the click target that opens the edit dialog.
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
