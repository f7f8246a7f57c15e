/*
 * Shows the editable list of Task rows for a plan. Each row is either an empty slot with a drop
 * target or the task's image loaded from a file, with alternating even and odd symbol backgrounds.
 * Tapping a row opens a dialog that can start an image picker for that row, remove that task, or
 * remove every task. The removal branches change the shared tasks list and the files in the app
 * image directory, then broadcast a status. The list is the caller's own object, so both sides see
 * every change.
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

/**
 * Adapter quản lý danh sách ảnh của VisualPlanning
 */

public class AdapterChoiceSymbol extends RecyclerView.Adapter<AdapterChoiceSymbol.ViewHolder>{

    /**
     * Shared with the caller; each mutation in this class is followed by notifyDataSetChanged, so
     * row tags, listeners and parity backgrounds are recomputed for every row.
     */
    private List<Task> tasks;
    private Activity activity;
    /**
     * May be null; getDragListener then returns null, but onBindViewHolder still wraps it in a
     * NormalChoiceDragListener for empty slots.
     */
    private Listener listener;


    /**
     * Writing "0" under the current_act_position key resets the value that the execution adapters
     * in this package read and advance under the same key, so building this adapter restarts that
     * count.
     */
    public AdapterChoiceSymbol(Activity activity, List<Task> tasks, Listener listener) {
        this.activity = activity;
        this.tasks = tasks;
        this.listener = listener;
        // Lăng layout này là Choice-Normal, không có việc cần thực hiện
        Parameters.getInstance(activity).putString("vn.dallalio.visualsupportforautism.visual_planning.current_act_position", String.valueOf(0));
    }

    /**
     * Thêm một task vào cuối danh sách
     */
    public void addTask(Task task) {
        // getItemCount() equals the list size here, so the task is appended at the end, and the
        // full refresh then rebinds all rows.
        tasks.add(getItemCount(), task);
        this.notifyDataSetChanged();
    }

    public void replaceTask(Task task, int position) {
        // List.set throws IndexOutOfBoundsException when position is outside 0 to size minus one,
        // and then no refresh happens.
        tasks.set(position, task);
        this.notifyDataSetChanged();
    }

    /**
     * Builds a new wrapper on each call, or returns null when no listener was given.
     */
    public NormalChoiceDragListener getDragListener() {
        if (listener != null) {
            return new NormalChoiceDragListener(listener);
        }
        return null;
    }

    /**
     * Holds both row states at once: the empty-slot views (item_null_*) and the image views
     * (item_set_*). onBindViewHolder toggles which container is visible, so every bind must set
     * both.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_null_symbol)
        ImageView item_null_symbol;
        @BindView(R.id.item_null_image)
        ImageView item_null;
        @BindView(R.id.item_null_container)
        FrameLayout item_null_container;
        @BindView(R.id.item_set_image)
        ImageView item_set;
        @BindView(R.id.item_set_symbol)
        ImageView item_set_symbol;
        @BindView(R.id.item_set_container)
        LinearLayout item_set_container;


        /**
         * The row's root view, which receives the tap that opens the edit dialog.
         */
        private View rootView;

        /**
         * Carries the row index as its tag, and a drag listener only while the row is an empty
         * slot.
         */
        @BindView(R.id.frame_layout_item) FrameLayout frame_layout_item;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
        }
    }

    @Override
    public AdapterChoiceSymbol.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choice_symbol, parent, false);
        return new AdapterChoiceSymbol.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final AdapterChoiceSymbol.ViewHolder viewHolder, final int position) {
        Timber.d("pos: %d", position);
        final Task task = tasks.get(position);
        Uri image = task.getImage();
        // A null image marks an empty slot. Example: at position 3 the slot gets tag 3, a new drag
        // listener and the odd symbol background.
        if (image == null) {
            Timber.d("-->> Picasso , I work but your uri is null <<---");
            viewHolder.item_null_container.setVisibility(View.VISIBLE);
            viewHolder.item_set_container.setVisibility(View.GONE);

            // Đánh dấu vị trí cho frame chưa có ảnh được thả vào
            viewHolder.frame_layout_item.setTag(position);
            viewHolder.frame_layout_item.setOnDragListener(new NormalChoiceDragListener(listener));

            if (position % 2 == 0) {
                viewHolder.item_null_symbol.setBackground(activity.getResources().getDrawable(R.drawable.vp_symbol_even));
            } else {
                viewHolder.item_null_symbol.setBackground(activity.getResources().getDrawable(R.drawable.vp_symbol_odd));
            }
        } else {
            Timber.d("-->> Picasso please must work, my Uri: %s <<---", image.toString());
            viewHolder.item_null_container.setVisibility(View.GONE);
            viewHolder.item_set_container.setVisibility(View.VISIBLE);
            // A recycled empty slot's listener goes, so no drop replaces this row's task.
            viewHolder.frame_layout_item.setOnDragListener(null);

            // Dùng thư viện Picasso tải ảnh từ file
            RequestCreator creator = Picasso.get().load(new File(image.toString()));
            // The Uri's string form is opened as a plain file path, matching the paths rebuilt
            // from the image directory after a removal; fit waits until the ImageView has a size
            // before loading.
            creator.fit();
            creator.centerCrop();
            creator.placeholder(R.drawable.error_action);
            // Picasso's memory cache is neither read nor written because paths are reused: after a
            // removal, task i is pointed at vs_i.jpg, a path that earlier showed another task's
            // image, and a cached bitmap would show the old picture.
            creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            creator.transform(new RoundedBorderTransform(15, 5, 2, "#F5F1F1"));
            creator.into(viewHolder.item_set);

            if (position % 2 == 0) {
                viewHolder.item_set_symbol.setBackground(activity.getResources().getDrawable(R.drawable.vp_symbol_even));
            } else {
                viewHolder.item_set_symbol.setBackground(activity.getResources().getDrawable(R.drawable.vp_symbol_odd));
            }
        }
        task.getTitle();
        // Each bind replaces the listener on the recycled root view, so the tap acts on the holder
        // as it is bound now.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                //  Title của Dialog
                builder.setTitle(R.string.planning_normal_edit_tasks);
                //  Set danh sách thao tác và phản hồi lại sự kiện người dùng
                builder.setItems(R.array.edit_tasks_dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        // The index is the position of the tapped entry in
                        // R.array.edit_tasks_dialog: 0 starts the image picker, 1 removes this
                        // task, 2 removes all tasks.
                        switch (index) {
                            case 0:
                                Timber.d("Position ---> %d", viewHolder.getAdapterPosition());
                                Intent upload_image_intent = new Intent();
                                upload_image_intent.setType("image/*");
                                upload_image_intent.setAction(Intent.ACTION_GET_CONTENT);

                                // Lưu lại vị trí item người dùng tác động, để bật activity dùng kết quả trả về
                                Parameters.getInstance(activity).putInt("vn.dallalio.visualsupportforautism.visual_planning.edit_activity_tmp_position", viewHolder.getAdapterPosition());
                                // The result comes back to the activity's onActivityResult with
                                // request code 9898, after this dialog is gone, which is why the
                                // row index was stored in Parameters first.
                                activity.startActivityForResult(Intent.createChooser(upload_image_intent, activity.getResources().getString(R.string.vp_select_picture)), 9898);
                                break;
                            case 1:
                                // Built before the try, so a status broadcast is sent whether the
                                // removal succeeds or throws.
                                Intent remove_a_task_intent = new Intent("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.remove_a_task");
                                try {
                                    // getAdapterPosition gives RecyclerView.NO_POSITION (-1) when
                                    // the row is no longer bound; remove(-1) then throws, which
                                    // lands in the catch and reports false.
                                    tasks.remove(viewHolder.getAdapterPosition());
                                    AdapterChoiceSymbol.this.notifyDataSetChanged();

                                    // Xóa ảnh
                                    String internalDir = Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir");
                                    // Deletes vs_<position>.jpg using the position captured at
                                    // bind, e.g. vs_2.jpg for the third row; shiftFilesDown then
                                    // gets that same position and the list size after the removal.
                                    FileUtil.deleteFile(internalDir + File.separator + "vs_" + position +".jpg");
                                    FileUtil.shiftFilesDown(internalDir, position, tasks.size());

                                    // Đồng bộ file
                                    // Each remaining task with an image points at its own file again;
                                    // an empty slot has none.
                                    for (int i = 0; i < tasks.size(); i++) {
                                        // Example: with image tasks at rows 0, 1 and 2 and row 1
                                        // removed, the former row 2 is now row 1 and is pointed at
                                        // vs_1.jpg, while row 0 keeps vs_0.jpg.
                                        if (tasks.get(i).getImage() != null) tasks.get(i).setImage(Uri.parse(internalDir + File.separator + "vs_" + i + ".jpg"));
                                    }

                                    // Trả về kết quả
                                    remove_a_task_intent.putExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_TASK_STATUS", true);
                                } catch (Exception e) {
                                    // Any exception from the list or file steps is logged and
                                    // reported as false; the list change made before the failure
                                    // stays in place.
                                    Timber.e(e);
                                    remove_a_task_intent.putExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_TASK_STATUS", false);
                                }
                                // Sent through LocalBroadcastManager, so only receivers registered
                                // inside this app process get it.
                                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(remove_a_task_intent);

                                break;
                            case 2:
                                // Like the single removal, the intent exists before the try so a
                                // status broadcast is sent on both outcomes.
                                Intent remove_all_tasks_intent = new Intent("vn.dallalio.visualsupportforautism.visual_planning.activity_planning.choice_normal.remove_all_tasks");
                                try {
                                    // The list is emptied before the directory is deleted, so a
                                    // failure in deleteDirectory still leaves no rows, while the
                                    // broadcast reports false.
                                    tasks.clear();
                                    String appDir = Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_dir");
                                    FileUtil.deleteDirectory(activity, appDir);
                                    AdapterChoiceSymbol.this.notifyDataSetChanged();

                                    // The toast appears only on success; a failure reaches other
                                    // components only through the broadcast status.
                                    StyledToast.success(activity, activity.getResources().getString(R.string.task_removed), 0, true).show();

                                    remove_all_tasks_intent.putExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_ALL_TASKS_STATUS", true);
                                } catch (Exception e) {
                                    Timber.e(e);
                                    remove_all_tasks_intent.putExtra("vn.dallalio.visualsupportforautism.visual_planning.VP_ACTION_REMOVE_ALL_TASKS_STATUS", false);
                                }
                                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(remove_all_tasks_intent);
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
        // Returns the list size, which is 0 for an empty list.
        return tasks.isEmpty() ? 0 : tasks.size();
    }
}
