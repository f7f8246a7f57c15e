/*
 * Shows one day's tasks as images in a RecyclerView, with a popup menu on each item to replace it,
 * remove it or remove the whole day. The menu actions do not edit the list. Each one writes the
 * day name into Parameters, and replace also writes the adapter position. Replace then starts an
 * image chooser with request code 9797, and the two removals send a local broadcast. On a today
 * list a stored current position splits the items into done, current and upcoming, and only the
 * current item starts a drag when pressed.
 */
package vn.dallalio.visualsupportforautism.visual_planning.weekly_planning.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;

import java.io.File;
import java.util.List;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.util.FileUtil;
import vn.dallalio.visualsupportforautism.visual_planning.model.Task;

/**
 * Also acts as the touch listener given to the current item of a today list.
 */
public class AdapterItemDayInWeek extends RecyclerView.Adapter<AdapterItemDayInWeek.ItemHolder> implements View.OnTouchListener {
    /**
     * The list passed in is used directly, not copied, so addTask, setTask, clearTasks and
     * setTasks change the caller's list as well.
     */
    private List<Task> tasks;
    private Activity activity;
    /**
     * When true, items are faded to 0.2 alpha with the menu hidden, and the today logic is
     * skipped.
     */
    private boolean locked;
    /**
     * Read only when locked is false.
     */
    private boolean isToday;


    public class ItemHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.item_activity) ImageView item_activity;
        @BindView(R.id.item_activity_menu_popup) ImageView item_activity_menu_popup;
        @BindView(R.id.item_container) FrameLayout item_container;
        @BindView(R.id.item_activity_done) ImageView item_activity_done;


        public ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    public AdapterItemDayInWeek(Activity activity, List<Task> tasks, boolean locked, boolean isToday) {
        this.activity = activity;
        this.tasks = tasks;
        this.locked = locked;
        this.isToday = isToday;
    }

    /**
     * A new listener replaces the old one on every bind, so the captured position is always the
     * latest bind's.
     */
    private void setupMenu(ItemHolder holder, final int position) {
        holder.item_activity_menu_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(activity,view);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()){
                            case R.id.menu_replace_on_day:
                                timber.log.Timber.d("Position adapter: %d",position);
                                Intent intent = new Intent();
                                Uri file = tasks.get(position).getImage();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);

                                // The day name comes from the task's image Uri through FileUtil.
                                // It is stored before the chooser starts, so it is already in
                                // place when the result arrives.
                                Parameters.getInstance(activity).putString("vn.dallalio.visualsupportforautism.visual_planning.weekly_activity_tmp_day",FileUtil.getNameFromUri(activity,file));
                                // The stored position comes from holder.getAdapterPosition() at click time, while
                                // the image is looked up with the position captured at bind time.
                                Parameters.getInstance(activity).putInt("vn.dallalio.visualsupportforautism.visual_planning.weekly_activity_tmp_position",holder.getAdapterPosition());

                                // 9797 is the request code a result handler must match.
                                activity.startActivityForResult(Intent.createChooser(intent, activity.getResources().getString(R.string.text_select_picture)), 9797);

                                break;
                            case R.id.menu_remove_on_day:
                                Uri removedFile = tasks.get(position).getImage();
                                Parameters.getInstance(activity).putString("vn.dallalio.visualsupportforautism.visual_planning.weekly_activity_tmp_day",FileUtil.getNameFromUri(activity,removedFile));
                                // The path is the weekly image dir, then ".vs_", the day name, "_"
                                // and the bound position; a name "x" at position 2 ends in
                                // ".vs_x_2.jpg".
                                FileUtil.deleteFile(Parameters.getInstance(activity).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir") + File.separator + ".vs_" + FileUtil.getNameFromUri(activity, removedFile) + "_" + position + ".jpg");
                                // This adapter does not drop the task from tasks; only the file is
                                // deleted here.
                                Intent removeIntent = new Intent("vn.dallalio.visualsupportforautism.visual_planning.weekly_planning.remove_a_task_weekly");
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(removeIntent);

                                break;

                            case R.id.menu_remove_all_on_day:
                                // No file is deleted here; only the day name is recorded before
                                // broadcasting.
                                Parameters.getInstance(activity).putString("vn.dallalio.visualsupportforautism.visual_planning.weekly_activity_tmp_day",FileUtil.getNameFromUri(activity,tasks.get(position).getImage()));
                                Intent removeAllIntent = new Intent("vn.dallalio.visualsupportforautism.visual_planning.weekly_planning.remove_all_tasks_weekly");
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(removeAllIntent);

                                break;
                        }
                        return false;
                    }
                });
                popup.inflate(R.menu.menu_option_activity_in_day);
                popup.show();
            }
        });

    }

    /**
     * getItemCount() is the list size, so the task is appended at the end.
     */
    public void addTask(Task task){
        tasks.add(getItemCount(),task);
        notifyDataSetChanged();
    }

    /**
     * Neither clearTasks nor setTasks notifies the adapter, so callers must notify before the
     * RecyclerView redraws. Both leave a null list alone.
     */
    public void clearTasks(){
        if (this.tasks!=null){
            this.tasks.clear();
        }
    }

    /**
     * List.set throws for a position outside 0 to size-1, and notifyDataSetChanged then rebinds
     * every row.
     */
    public void setTask(Task task, int position){
        tasks.set(position,task);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        // The Uri's string form is opened as a file path, so task images must be stored as plain
        // file paths.
        Uri img = tasks.get(position).getImage();
        timber.log.Timber.d(img.toString());
        RequestCreator requestCreator = Picasso.get().load(new File(img.toString()));
        requestCreator.resize(250,250);
        requestCreator.centerCrop();
        // Skipping Picasso's memory cache on both read and write lets a replaced file under the
        // same path show on the next bind.
        requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        requestCreator.into(holder.item_activity);

        if (locked) {
            holder.item_activity_menu_popup.setAlpha((float) 0.2);
            holder.item_activity.setAlpha((float) 0.2);
            holder.item_activity_menu_popup.setVisibility(View.GONE);
        }else if (isToday){
            Parameters.getInstance(activity).getInt("vn.dallalio.visualsupportforautism.visual_planning.current_act_in_day_position",0);
            // The holder's position is compared with the stored current position, which defaults
            // to 0. If that position is 3, items 0 to 2 show only the done marker, item 3 is the
            // draggable current item, and items from 4 on are plain.
            if (holder.getAdapterPosition()<Parameters.getInstance(activity).getInt("vn.dallalio.visualsupportforautism.visual_planning.current_act_in_day_position",0)){
                holder.item_activity.setVisibility(View.GONE);
                holder.item_activity_menu_popup.setVisibility(View.GONE);
                holder.item_activity_done.setVisibility(View.VISIBLE);
            }else if (holder.getAdapterPosition() == Parameters.getInstance(activity).getInt("vn.dallalio.visualsupportforautism.visual_planning.current_act_in_day_position",0)){
                // A recycled holder may still show a done item.
                holder.item_activity.setVisibility(View.VISIBLE);
                holder.item_activity_menu_popup.setVisibility(View.VISIBLE);
                holder.item_activity_done.setVisibility(View.GONE);
                holder.item_activity.setOnTouchListener(this);
                // Every rebind of the current item, including rebinds caused by addTask or
                // setTask, resets drop_counter to 0.
                Parameters.getInstance(activity).putInt("vn.dallalio.visualsupportforautism.drop_counter",0);
            }else if (holder.getAdapterPosition()>Parameters.getInstance(activity).getInt("vn.dallalio.visualsupportforautism.visual_planning.current_act_in_day_position",0)){
                // A recycled holder may have been the current item; only that one is draggable.
                holder.item_activity.setOnTouchListener(null);
                holder.item_activity.setVisibility(View.VISIBLE);
                holder.item_activity_menu_popup.setVisibility(View.VISIBLE);
                holder.item_activity_done.setVisibility(View.GONE);
            }
        }
        setupMenu(holder,position);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With a null root, the layout_ attributes of the item's root are dropped and RecyclerView
        // supplies default layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_monthly_activity,null);
        return new ItemHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return tasks !=null? tasks.size() : 0;
    }

    public void setTasks(List<Task> tasks){
        if (this.tasks!=null){
            this.tasks.clear();
            this.tasks.addAll(tasks);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the press starts a drag; move and up events return false and pass on.
        if (motionEvent.getAction()!=MotionEvent.ACTION_DOWN){
            return false;
        }

        // The ClipData is empty; the view itself travels as local state, readable through
        // DragEvent.getLocalState.
        ClipData data = ClipData.newPlainText("","");
        View.DragShadowBuilder builder = new View.DragShadowBuilder(view);

        // startDragAndDrop exists from API 24; older versions call startDrag with the same
        // arguments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.startDragAndDrop(data, builder, view, 0);
        } else {
            view.startDrag(data,builder,view,0);
        }
        return true;
    }
}
