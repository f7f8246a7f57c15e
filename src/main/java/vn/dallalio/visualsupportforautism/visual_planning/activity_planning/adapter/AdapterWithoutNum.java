/*
 * Shows a list of tasks as rounded pictures in a RecyclerView, and a tap on any row opens a dialog
 * to change that row's picture, remove that task or remove every task. The adapter edits the list
 * object the caller passed in, in place. It keeps the list in step with picture files named
 * vs_<n>.jpg in the app image folder, whose path it reads from Parameters. Removals report their
 * outcome through local broadcasts carrying a true or false status extra. A picture change only
 * records the row and opens the system picker.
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

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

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

public class AdapterWithoutNum extends RecyclerView.Adapter<AdapterWithoutNum.ViewHolder> {

    /**
     * Used for Parameters, dialogs, toasts, broadcasts and launching the picker, whose result
     * returns to this activity.
     */
    private Activity activity;
    private List<Task> tasks;

    public AdapterWithoutNum(Activity activity, List<Task> tasks) {
        this.activity = activity;
        this.tasks = tasks;
        // Each new adapter resets the stored current activity position to "0".
        Parameters.getInstance(activity).putString(
                "vn.dallalio.visualsupportforautism.visual_planning.current_act_position",
                String.valueOf(0)
        );
    }

    /**
     * Holds one row; ButterKnife.bind fills its annotated fields, and rootView is kept for the
     * row's click listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private View rootView;

        @BindView(R.id.activityImg)
        ImageView activityImg;

        @BindView(R.id.item_preparation_container_wo_num)
        LinearLayout item_preparation_container_wo_num;

        ViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }

    }

    public void addTask(Task task){
        // Inserts at index getItemCount(), which equals tasks.size(), so the task goes after the last row.
        tasks.add(getItemCount(), task); // Add new task at the end of the list
        notifyDataSetChanged();
    }

    /**
     * position must lie in 0..size-1 or List.set throws, and the whole list is redrawn, not only
     * that row.
     */
    public void replaceTask(Task task, int position){
        tasks.set(position, task);
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching to parent, because RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_preparation_without_num, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Task item = tasks.get(position);
        final Uri img = item.getImage();
        String text = item.getTitle();

        // The Uri's string form is used as a plain file path, so a task's image must hold a file
        // path, not a content Uri.
        RequestCreator requestCreator = Picasso.get().load(new File(img.toString()));
        requestCreator.fit();
        requestCreator.centerCrop();
        requestCreator.placeholder(R.drawable.not_available);
        // Renumbering can put another picture under the same vs_<n>.jpg path, so skipping
        // Picasso's memory cache keeps an old bitmap from being shown for it.
        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        requestCreator.transform(new RoundedBorderTransform(15, 5, 2, "#F5F1F1"));
        requestCreator.into(holder.activityImg);
        Timber.d("Picasso did something with: %s", img.toString());

        // The row container carries its position as an Integer tag.
        holder.item_preparation_container_wo_num.setTag(position);

        // Each bind sets a new listener, replacing the one left from the row's previous item.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* Initial edit-and-remove dialog */
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.planning_normal_edit_tasks);

                builder.setItems(R.array.edit_tasks_dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the chosen entry in the edit_tasks_dialog array: 0
                        // changes the picture, 1 removes this task, 2 removes all tasks.
                        switch (which){
                            case 0:
                                /* Call activity gallery*/
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                // getAdapterPosition gives the row's current place rather than the
                                // bind-time position, and it is stored so the row is still known
                                // when the picker returns.
                                Parameters.getInstance(activity)
                                        .putInt("vn.dallalio.visualsupportforautism.visual_planning.edit_activity_tmp_position", holder.getAdapterPosition());
                                // 9998 is the request code the activity receives back with the
                                // picked image.
                                activity.startActivityForResult(
                                        Intent.createChooser(intent, "Select Picture"),
                                        9998
                                );
                                break;
                            case 1:
                                /* Initial tmp intent */
                                Intent removeTaskIntent = new Intent("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.remove_a_task");
                                // An exception from any of these steps sends the broadcast with
                                // status false instead. This includes the out-of-range index that
                                // remove throws when the row has no adapter position.
                                try {
                                    /* remove task from List */
                                    tasks.remove(holder.getAdapterPosition());
                                    /* apply update to UI*/
                                    notifyDataSetChanged();
                                    /* remove image(s) from app FileManager */
                                    FileUtil.deleteFile(
                                            Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir")
                                                    +
                                                    File.separator + "vs_" + position + ".jpg"
                                    );
                                    // The files left take the numbers vs_0.. in order, so the next picture writes a free one.
                                    FileUtil.renumberFiles(null, Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir"), false);
                                    /* sync images list (List tasks) with from_file */
                                    ArrayList<String> imagePaths = FileUtil.getFilePaths(
                                            Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir")
                                    );

                                    // The i-th path read back becomes task i's image, so there
                                    // must be at least as many tasks as files, or get throws and
                                    // the status is false.
                                    for(int i = 0 ; i < imagePaths.size() ; i++){
                                        tasks.get(i).setImage(Uri.parse(imagePaths.get(i)));
                                    }
                                    /* set flag */
                                    removeTaskIntent.putExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_TASK_STATUS", true);
                                }catch (Exception e){
                                    Timber.e(e);
                                    removeTaskIntent.putExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_TASK_STATUS", false);
                                }
                                // Send broadcast
                                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(removeTaskIntent);
                                break;
                            case 2:
                                /* Initial tmp intent */
                                Intent removeAllTasksIntent = new Intent("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.remove_all_tasks");
                                try {
                                    tasks.clear();
                                    /* remove all images from app FileManager */
                                    FileUtil.deleteDirectory(activity,
                                            Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir")
                                    );
                                    /* apply update to UI*/
                                    notifyDataSetChanged();

                                    // The toast appears only when clearing, deleting and
                                    // refreshing all succeeded, since an exception in any of them
                                    // jumps to the catch first.
                                    StyledToast.success(
                                            activity,
                                            activity.getResources().getString(R.string.task_removed),
                                            0,
                                            true
                                    )
                                            .show();
                                    //set flag
                                    removeAllTasksIntent.putExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_ALL_TASKS_STATUS", true);
                                }catch (Exception e){
                                    Timber.e(e);
                                    removeAllTasksIntent.putExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_ALL_TASKS_STATUS", false);
                                }
                                // Send broadcast
                                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(removeAllTasksIntent);
                                break;
                        }
                    }
                });
                /* Show Dialog */
                builder.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return tasks.isEmpty() ? 0 : tasks.size();
    }

}
