/*
 * Shows a week as seven picture-task columns, one RecyclerView per day, each backed by an
 * AdapterItemDayInWeek whose list is built from JPEG files named ".vs_<Day>_<n>.jpg" in the weekly
 * directory stored in Parameters. onCreate binds the views, installs the menu listeners, loads
 * every list from disk, builds the adapters, shifts today's column, applies stored colours, labels
 * today and registers a local broadcast receiver. Adding a picture goes from a day's popup menu to
 * an image chooser, then onActivityResult saves the decoded bitmap under the day's done count and
 * addImageTask appends a matching Task. Removals, clears and resets change the files first and
 * then call recreate, so the columns are rebuilt from whatever remains on disk. Colour choices
 * pass through the shared colorTargetDay field into onColorSelection and are kept in Parameters,
 * which also carries the in-day position, drop counter and the temporary day and position used by
 * other screens.
 */
package vn.dallalio.visualsupportforautism.visual_planning.weekly_planning;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.color.ColorChooserDialog;

import com.afollestad.materialdialogs.MaterialDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import timber.log.Timber;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.activity.VSFATimerActivity;
import cn.pedant.SweetAlert.OptAnimationLoader;
import vn.dallalio.visualsupportforautism.token_economy.TokEcoActivity;
import vn.dallalio.visualsupportforautism.util.AppUtil;
import vn.dallalio.visualsupportforautism.util.BitmapUtil;
import vn.dallalio.visualsupportforautism.util.DateUtil;
import vn.dallalio.visualsupportforautism.util.FileUtil;
import vn.dallalio.visualsupportforautism.visual_planning.ActivityVisualPlanningPanel;
import vn.dallalio.visualsupportforautism.visual_planning.model.Task;
import vn.dallalio.visualsupportforautism.visual_planning.weekly_planning.adapter.AdapterItemDayInWeek;
import vn.dallalio.visualsupportforautism.visual_planning.weekly_planning.listener.WeeklyDragListener;

/**
 * Implements ColorChooserDialog.ColorCallback so that every colour chooser opened here reports its
 * pick to onColorSelection, with colorTargetDay deciding which view and key the colour is written
 * to.
 */
public class ActivityWeeklyPlanning extends AppCompatActivity implements ColorChooserDialog.ColorCallback {
    @BindView(R.id.activity_weekly_planning_container)
    LinearLayout activity_weekly_planning_container;
    @BindView(R.id.final_weekly_dest_container)
    FrameLayout final_weekly_dest_container;
    @BindView(R.id.final_weekly_dest_img)
    ImageView final_weekly_dest_img;
    @BindView(R.id.friday_container)
    LinearLayout friday_container;
    @BindView(R.id.friday_list)
    RecyclerView friday_list;
    @BindView(R.id.friday_list_menu)
    ImageView friday_list_menu;
    @BindView(R.id.friday_title)
    TextView friday_title;
    @BindView(R.id.monday_container)
    LinearLayout monday_container;
    @BindView(R.id.monday_list)
    RecyclerView monday_list;
    @BindView(R.id.monday_list_menu)
    ImageView monday_list_menu;
    @BindView(R.id.monday_title)
    TextView monday_title;
    @BindView(R.id.nav_timer)
    ImageView nav_timer;
    @BindView(R.id.nav_token)
    ImageView nav_token;
    @BindView(R.id.saturday_container)
    LinearLayout saturday_container;
    @BindView(R.id.saturday_list)
    RecyclerView saturday_list;
    @BindView(R.id.saturday_list_menu)
    ImageView saturday_list_menu;
    @BindView(R.id.saturday_title)
    TextView saturday_title;
    @BindView(R.id.sunday_container)
    LinearLayout sunday_container;
    @BindView(R.id.sunday_list)
    RecyclerView sunday_list;
    @BindView(R.id.sunday_list_menu)
    ImageView sunday_list_menu;
    @BindView(R.id.sunday_title)
    TextView sunday_title;

    /**
     * Created in createDayAdapters over fridayTasks; the same adapter object stays bound to
     * friday_list until the activity is recreated, and the Friday menu, onActivityResult and the
     * receiver all go through it.
     */
    AdapterItemDayInWeek fridayAdapter;
    /**
     * Filled by loadTasks from the ".vs_Friday_<n>.jpg" files; it is null until the first full
     * load, so createDayAdapters has to run after loadTasks(true, null).
     */
    private ArrayList<Task> fridayTasks;
    /**
     * Set only by the update_current_position broadcast to fridayAdapter.getItemCount(), and
     * starts at 0. onActivityResult uses it as the number in the new file name, which is why the
     * menu's add item calls sendPositionUpdate before opening the chooser.
     */
    private int fridayDoneCount;

    /**
     * Monday's adapter, list and done count follow the same rules as Friday's: list from
     * loadTasks, adapter from createDayAdapters, count from the update broadcast.
     */
    AdapterItemDayInWeek mondayAdapter;
    private ArrayList<Task> mondayTasks;
    private int mondayDoneCount;

    /**
     * Saturday's trio; its count names the next ".vs_Saturday_<n>.jpg" file written by
     * onActivityResult for request code 9795.
     */
    AdapterItemDayInWeek saturdayAdapter;
    private ArrayList<Task> saturdayTasks;
    private int saturdayDoneCount;

    /**
     * Sunday's trio; its count names the next ".vs_Sunday_<n>.jpg" file written for request code
     * 9796.
     */
    AdapterItemDayInWeek sundayAdapter;
    private ArrayList<Task> sundayTasks;
    private int sundayDoneCount;

    @BindView(R.id.thursday_container)
    LinearLayout thursday_container;
    @BindView(R.id.thursday_list)
    RecyclerView thursday_list;
    @BindView(R.id.thursday_list_menu)
    ImageView thursday_list_menu;
    @BindView(R.id.thursday_title)
    TextView thursday_title;
    /**
     * Thursday's adapter, list and count, used together with request code 9793 and colour target
     * 5.
     */
    AdapterItemDayInWeek thursdayAdapter;
    private ArrayList<Task> thursdayTasks;
    private int thursdayDoneCount;

    @BindView(R.id.tuesday_container)
    LinearLayout tuesday_container;
    @BindView(R.id.tuesday_list)
    RecyclerView tuesday_list;
    @BindView(R.id.tuesday_list_menu)
    ImageView tuesday_list_menu;
    @BindView(R.id.tuesday_title)
    TextView tuesday_title;
    /**
     * Tuesday's adapter, list and count, used together with request code 9791 and colour target 3.
     */
    AdapterItemDayInWeek tuesdayAdapter;
    private ArrayList<Task> tuesdayTasks;
    private int tuesdayDoneCount;

    @BindView(R.id.wednesday_container)
    LinearLayout wednesday_container;
    @BindView(R.id.wednesday_list)
    RecyclerView wednesday_list;
    @BindView(R.id.wednesday_list_menu)
    ImageView wednesday_list_menu;
    @BindView(R.id.wednesday_title)
    TextView wednesday_title;
    /**
     * Wednesday's adapter, list and count, used together with request code 9792 and colour target
     * 4.
     */
    AdapterItemDayInWeek wednesdayAdapter;
    private ArrayList<Task> wednesdayTasks;
    private int wednesdayDoneCount;

    @BindView(R.id.weekly_planning_action_change_bg)
    ImageView weekly_planning_action_change_bg;
    @BindView(R.id.weekly_planning_action_reset_all)
    ImageView weekly_planning_action_reset_all;
    @BindView(R.id.weekly_planning_today)
    TextView weekly_planning_today;
    @BindView(R.id.weekly_planning_today_container)
    FrameLayout weekly_planning_today_container;

    /**
     * Created and registered with LocalBroadcastManager in onCreate and unregistered in onDestroy,
     * so each recreated instance listens through its own receiver only while it exists.
     */
    BroadcastReceiver updateReceiver;
    // 2..8 = Monday..Sunday container, 9 = activity background
    private int colorTargetDay;
    /**
     * Set by the first back press and cleared by a Handler 2000 ms later; a second press while it
     * is true leaves for the planning panel.
     */
    boolean backPressedOnce = false;

    /**
     * Appends one task to the named day, which must be lower case here, unlike the capitalised
     * names elsewhere. The passed position is replaced by the adapter's item count, so the new
     * task always lands at the end. Example: Monday holding 2 tasks gives position 2, id "1",
     * title "2st task" and the URI of ".vs_Monday_2.jpg"; that matches the file onActivityResult
     * just saved when mondayDoneCount still equals the item count.
     */
    private void addImageTask(String day, int position)
    {
        // An unmatched day name falls through the switch, so nothing is added and no update is
        // sent.
        switch (day) {
            case "monday":
                position = mondayAdapter.getItemCount();

                // The Task takes position-1 as its id text, position as its order, the file URI
                // built from the weekly directory, and false for both flags.
                Task monT = new Task(Integer.toString(position-1), Integer.toString(position) + "st task", position, Uri.parse(Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir") + File.separator + ".vs_Monday_" + position + ".jpg"), false, false);
                mondayAdapter.addTask(monT);
                // Sending the update after the add lets the receiver copy the new item count into
                // mondayDoneCount, so the next picture gets the next file number.
                sendPositionUpdate();
                break;
            case "tuesday":
                position = tuesdayAdapter.getItemCount();

                Task tueT = new Task(Integer.toString(position-1), Integer.toString(position) + "st task", position, Uri.parse(Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir") + File.separator + ".vs_Tuesday_" + position + ".jpg"), false, false);
                // Tuesday mirrors Monday: end position from the adapter, file
                // ".vs_Tuesday_<position>.jpg", then a count refresh.
                tuesdayAdapter.addTask(tueT);
                sendPositionUpdate();
                break;
            case "wednesday":
                position = wednesdayAdapter.getItemCount();

                Task wedT = new Task(Integer.toString(position-1), Integer.toString(position) + "st task", position, Uri.parse(Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir") + File.separator + ".vs_Wednesday_" + position + ".jpg"), false, false);
                wednesdayAdapter.addTask(wedT);
                sendPositionUpdate();
                break;
            case "thursday":
                position = thursdayAdapter.getItemCount();

                Task thuT = new Task(Integer.toString(position-1), Integer.toString(position) + "st task", position, Uri.parse(Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir") + File.separator + ".vs_Thursday_" + position + ".jpg"), false, false);
                // Thursday mirrors Monday with ".vs_Thursday_<position>.jpg" and thursdayAdapter.
                thursdayAdapter.addTask(thuT);
                sendPositionUpdate();
                break;
            case "friday":
                position = fridayAdapter.getItemCount();

                Task friT = new Task(Integer.toString(position-1), Integer.toString(position) + "st task", position, Uri.parse(Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir") + File.separator + ".vs_Friday_" + position + ".jpg"), false, false);
                fridayAdapter.addTask(friT);
                sendPositionUpdate();
                break;
            case "saturday":
                position = saturdayAdapter.getItemCount();

                Task satT = new Task(Integer.toString(position-1), Integer.toString(position) + "st task", position, Uri.parse(Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir") + File.separator + ".vs_Saturday_" + position + ".jpg"), false, false);
                // Saturday mirrors Monday with ".vs_Saturday_<position>.jpg" and saturdayAdapter.
                saturdayAdapter.addTask(satT);
                sendPositionUpdate();
                break;
            case "sunday":
                position = sundayAdapter.getItemCount();

                Task sunT = new Task(Integer.toString(position-1), Integer.toString(position) + "st task", position, Uri.parse(Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir") + File.separator + ".vs_Sunday_" + position + ".jpg"), false, false);
                sundayAdapter.addTask(sunT);
                sendPositionUpdate();
                break;
        }
    }

    /**
     * Replaces the task at a given slot of a day, here in capitalised form as stored under
     * weekly_activity_tmp_day. Unlike addImageTask the id is the position itself, not position-1.
     * Example: "Sunday" and 3 build a Task for ".vs_Sunday_3.jpg" and pass it to
     * sundayAdapter.setTask at index 3. A day name matching no case changes nothing.
     */
    private void restoreImageTask(String day, int position)
    {
        switch (day) {
            case "Monday":
                Task monT = new Task(Integer.toString(position), Integer.toString(position) + "st task", 
                                     position, Uri.parse(Parameters.getInstance(ActivityWeeklyPlanning.this)
                                    .getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir") + File.separator + ".vs_Monday_" + position + ".jpg"), 
                                     false, false);
                // setTask receives the same position that named the file, so the slot and the file
                // number stay equal.
                mondayAdapter.setTask(monT, position);
                break;
            case "Tuesday":
                Task tueT = new Task(Integer.toString(position), Integer.toString(position) + "st task", 
                                     position, Uri.parse(Parameters.getInstance(ActivityWeeklyPlanning.this)
                                    .getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir") + File.separator + ".vs_Tuesday_" + position + ".jpg"), 
                                     false, false);
                tuesdayAdapter.setTask(tueT, position);
                break;
            case "Wednesday":
                Task wedT = new Task(Integer.toString(position), Integer.toString(position) + "st task", 
                                     position, Uri.parse(Parameters.getInstance(ActivityWeeklyPlanning.this)
                                    .getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir") + File.separator + ".vs_Wednesday_" + position + ".jpg"), 
                                     false, false);
                wednesdayAdapter.setTask(wedT, position);
                break;
            case "Thursday":
                Task thuT = new Task(Integer.toString(position), Integer.toString(position) + "st task", 
                                     position, Uri.parse(Parameters.getInstance(ActivityWeeklyPlanning.this)
                                    .getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir") + File.separator + ".vs_Thursday_" + position + ".jpg"), 
                                     false, false);
                thursdayAdapter.setTask(thuT, position);
                break;
            case "Friday":
                Task friT = new Task(Integer.toString(position), Integer.toString(position) + "st task", 
                                     position, Uri.parse(Parameters.getInstance(ActivityWeeklyPlanning.this)
                                    .getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir") + File.separator + ".vs_Friday_" + position + ".jpg"), 
                                     false, false);
                fridayAdapter.setTask(friT, position);
                break;
            case "Saturday":
                Task satT = new Task(Integer.toString(position), Integer.toString(position) + "st task", 
                                     position, Uri.parse(Parameters.getInstance(ActivityWeeklyPlanning.this)
                                    .getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir") + File.separator + ".vs_Saturday_" + position + ".jpg"), 
                                     false, false);
                saturdayAdapter.setTask(satT, position);
                break;
            case "Sunday":
                Task sunT = new Task(Integer.toString(position), Integer.toString(position) + "st task", 
                                     position, Uri.parse(Parameters.getInstance(ActivityWeeklyPlanning.this)
                                    .getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir") + File.separator + ".vs_Sunday_" + position + ".jpg"), 
                                     false, false);
                // Only the Sunday branch logs the position before replacing the task.
                Timber.d("Position: %d", position);
                sundayAdapter.setTask(sunT, position);
                break;
        }
    }

    /**
     * Builds the in-memory day lists from the weekly directory. With all true it makes seven new
     * lists and fills them from every file. With all false and a day name it empties that day's
     * existing list object and refills it from that day's files only. With all false and a null
     * day it changes nothing.
     */
    private void loadTasks(boolean all, String day)
    {
        if (all) {
            // New list objects are made here, so adapters built earlier would keep the previous
            // lists; onCreate therefore loads before creating adapters.
            mondayTasks = new ArrayList<>();
            tuesdayTasks = new ArrayList<>();
            wednesdayTasks = new ArrayList<>();
            thursdayTasks = new ArrayList<>();
            fridayTasks = new ArrayList<>();
            saturdayTasks = new ArrayList<>();
            sundayTasks = new ArrayList<>();
            // listFiles returns null when the path is not a readable directory, so the weekly
            // directory must exist before this runs. Its order is not defined, so the files are
            // sorted by number (shorter names first): list positions are the file numbers.
            File[] files = new File(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir")).listFiles();
            // Example: ".vs_Monday_10.jpg" has 17 characters and ".vs_Monday_2.jpg" has 16, so 2
            // comes before 10, while comparing names alone would put 10 first. Names of equal
            // length fall back to name order.
            java.util.Arrays.sort(files, java.util.Comparator.comparing((File f) -> f.getName().length()).thenComparing(File::getName));
            
            String dayOfWeek = "";
            Task t;
            for (int i = 0; i < files.length; i++) {
                String filePath = files[i].getAbsolutePath();
                // The last path segment equals the file's own name, so "/dir/.vs_Monday_3.jpg"
                // gives ".vs_Monday_3.jpg".
                String fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
                Timber.d(fileName);
                // file names look like ".vs_<Day>_<order>.jpg"
                dayOfWeek = fileName.substring(4, fileName.lastIndexOf('_'));
                
                // Every non-digit is stripped and the rest parsed: ".vs_Monday_12.jpg" becomes
                // "12" and then 12. Day names have no digits, so only the order is left; a name
                // with no digit at all makes parseInt throw NumberFormatException.
                int order = Integer.parseInt(fileName.replaceAll("[\\D]", ""));
                Timber.d("%s %d", dayOfWeek, order);
                // A file whose middle part is not one of the seven capitalised English day names
                // falls through and is not shown.
                switch (dayOfWeek) {
                    case "Monday":
                        // Both the id and the title are the order as text, and the URI is the
                        // absolute path parsed as a URI.
                        t = new Task(Integer.toString(order), Integer.toString(order), order, Uri.parse(filePath), false, false);
                        mondayTasks.add(t);
                        break;
                    case "Tuesday":
                        t = new Task(Integer.toString(order), Integer.toString(order), order, Uri.parse(filePath), false, false);
                        tuesdayTasks.add(t);
                        break;
                    case "Wednesday":
                        t = new Task(Integer.toString(order), Integer.toString(order), order, Uri.parse(filePath), false, false);
                        wednesdayTasks.add(t);
                        break;
                    case "Thursday":
                        t = new Task(Integer.toString(order), Integer.toString(order), order, Uri.parse(filePath), false, false);
                        thursdayTasks.add(t);
                        break;
                    case "Friday":
                        t = new Task(Integer.toString(order), Integer.toString(order), order, Uri.parse(filePath), false, false);
                        fridayTasks.add(t);
                        break;
                    case "Saturday":
                        t = new Task(Integer.toString(order), Integer.toString(order), order, Uri.parse(filePath), false, false);
                        saturdayTasks.add(t);
                        break;
                    case "Sunday":
                        t = new Task(Integer.toString(order), Integer.toString(order), order, Uri.parse(filePath), false, false);
                        sundayTasks.add(t);
                        break;
                }
            }
        } else {
            // A null day skips the whole partial reload, leaving every list as it was.
            if (day != null) {
                switch (day) {
                    case "Monday":
                        // clear empties the list object in place, so any adapter that holds this
                        // same object sees it empty as well.
                        mondayTasks.clear();
                        break;
                    case "Tuesday":
                        tuesdayTasks.clear();
                        break;
                    case "Wednesday":
                        wednesdayTasks.clear();
                        break;
                    case "Thursday":
                        thursdayTasks.clear();
                        break;
                    case "Friday":
                        fridayTasks.clear();
                        break;
                    case "Saturday":
                        saturdayTasks.clear();
                        break;
                    case "Sunday":
                        sundayTasks.clear();
                        break;
                    default:
                        // An unknown day only logs here; the scan below still runs but its switch
                        // has no case for that day, so no task is added.
                        Timber.e("WARNING: INTERNAL ERROR!!!!!");
                }
                Task t;
                // This partial scan is not sorted, so tasks arrive in listFiles order; the callers
                // call recreate right after, and onCreate then reloads with the sorted full scan.
                File[] files = new File(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir")).listFiles();
                
                for (int i = 0; i < files.length; i++) {
                    String filePath = files[i].getAbsolutePath();
                    String fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
                    Timber.d(fileName);
                    // Only the files of this day, named ".vs_<Day>_<order>.jpg", are reloaded.
                    if (!fileName.startsWith(".vs_" + day + "_")) continue;

                    // Same digit-stripping rule as the full load: ".vs_Tuesday_4.jpg" gives 4.
                    int order = Integer.parseInt(fileName.replaceAll("[\\D]", ""));
                    // Each file still needs a digit for parseInt, as in the full load.
                    switch (day) {
                        case "Monday":
                            t = new Task(Integer.toString(order), Integer.toString(order), order, Uri.parse(filePath), false, false);
                            mondayTasks.add(t);
                            break;
                        case "Tuesday":
                            t = new Task(Integer.toString(order), Integer.toString(order), order, Uri.parse(filePath), false, false);
                            tuesdayTasks.add(t);
                            break;
                        case "Wednesday":
                            t = new Task(Integer.toString(order), Integer.toString(order), order, Uri.parse(filePath), false, false);
                            wednesdayTasks.add(t);
                            break;
                        case "Thursday":
                            t = new Task(Integer.toString(order), Integer.toString(order), order, Uri.parse(filePath), false, false);
                            thursdayTasks.add(t);
                            break;
                        case "Friday":
                            t = new Task(Integer.toString(order), Integer.toString(order), order, Uri.parse(filePath), false, false);
                            fridayTasks.add(t);
                            break;
                        case "Saturday":
                            t = new Task(Integer.toString(order), Integer.toString(order), order, Uri.parse(filePath), false, false);
                            saturdayTasks.add(t);
                            break;
                        case "Sunday":
                            t = new Task(Integer.toString(order), Integer.toString(order), order, Uri.parse(filePath), false, false);
                            sundayTasks.add(t);
                            break;
                    }
                }
            }
            Timber.d("<<<<");
        }
        Timber.d("<<<<");
    }

    /**
     * The cast needs the animation resource to load as an AnimationSet; any other Animation type
     * would make it throw ClassCastException while onCreate runs.
     */
    private void initAnimations()
    {
        AnimationSet set = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim.weekly_planning_anim);
    }

    /**
     * Each container colour comes from Parameters, falling back to a colour resource when the key
     * was never written. onColorSelection writes the same keys, so a chosen colour is restored
     * after recreate or a restart.
     */
    private void applyDayColors()
    {
        //tint day lists
        activity_weekly_planning_container.setBackgroundColor(Parameters.getInstance(this).getInt("visual_planning.background_weekly_activity", ContextCompat.getColor(this, R.color.weekly_planning_background_default)));
        // All seven day columns share the weekly_planning_day_default fallback, and each has its
        // own stored key per day name.
        monday_container.setBackgroundColor(Parameters.getInstance(this).getInt("visual_planning.current_day_in_week_monday", ContextCompat.getColor(this, R.color.weekly_planning_day_default)));
        tuesday_container.setBackgroundColor(Parameters.getInstance(this).getInt("visual_planning.current_day_in_week_tuesday", ContextCompat.getColor(this, R.color.weekly_planning_day_default)));
        wednesday_container.setBackgroundColor(Parameters.getInstance(this).getInt("visual_planning.current_day_in_week_wednesday", ContextCompat.getColor(this, R.color.weekly_planning_day_default)));
        thursday_container.setBackgroundColor(Parameters.getInstance(this).getInt("visual_planning.current_day_in_week_thursday", ContextCompat.getColor(this, R.color.weekly_planning_day_default)));
        friday_container.setBackgroundColor(Parameters.getInstance(this).getInt("visual_planning.current_day_in_week_friday", ContextCompat.getColor(this, R.color.weekly_planning_day_default)));
        saturday_container.setBackgroundColor(Parameters.getInstance(this).getInt("visual_planning.current_day_in_week_saturday", ContextCompat.getColor(this, R.color.weekly_planning_day_default)));
        sunday_container.setBackgroundColor(Parameters.getInstance(this).getInt("visual_planning.current_day_in_week_sunday", ContextCompat.getColor(this, R.color.weekly_planning_day_default)));
    }

    // Shifts today's column and keeps its list clear of an action bar's height at the bottom.
    private void adjustDayListMargins()
    {
        TypedValue todayTranslationValue = new TypedValue();
        this.getResources().getValue(R.dimen.weekly_planning_today_translation, todayTranslationValue, true);
        // getFloat returns the stored value as is, with no density conversion, and setTranslationY
        // below treats it as pixels.
        float todayTranslation = todayTranslationValue.getFloat();

        TypedValue actionbar_size = new TypedValue();
        // The drop listener on the final destination is installed on every start, whichever day it
        // is.
        final_weekly_dest_container.setOnDragListener(new WeeklyDragListener());
        // Only a result equal to one of the capitalised English day names shifts a column; any
        // other text leaves the layout as inflated.
        String today = DateUtil.getCurrentDay();
        switch (today) {
            case "Monday":
                // Translation moves the drawn column without changing its layout bounds, so
                // neighbouring columns keep their places.
                monday_container.setTranslationY(todayTranslation);
                // When the theme has no actionBarSize attribute, resolveAttribute returns false
                // and the list keeps its inflated margins.
                if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, actionbar_size, true))
                {
                    // The complex dimension is converted to whole pixels for the current screen,
                    // for example 56dp at density 2.0 gives 112.
                    int actionBarHeight = TypedValue.complexToDimensionPixelSize(actionbar_size.data, this.getResources().getDisplayMetrics());
                    ((ViewGroup.MarginLayoutParams) monday_list.getLayoutParams()).setMargins(0, 0, 0, actionBarHeight);
                }
                break;
            case "Tuesday":
                // Tuesday follows the same steps: translate the column, then give its list a
                // bottom margin of one action-bar height.
                tuesday_container.setTranslationY(todayTranslation);
                if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, actionbar_size, true))
                {
                    int actionBarHeight = TypedValue.complexToDimensionPixelSize(actionbar_size.data, this.getResources().getDisplayMetrics());
                    ((ViewGroup.MarginLayoutParams) tuesday_list.getLayoutParams()).setMargins(0, 0, 0, actionBarHeight);
                }
                break;
            case "Wednesday":
                wednesday_container.setTranslationY(todayTranslation);
                if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, actionbar_size, true))
                {
                    int actionBarHeight = TypedValue.complexToDimensionPixelSize(actionbar_size.data, this.getResources().getDisplayMetrics());
                    ((ViewGroup.MarginLayoutParams) wednesday_list.getLayoutParams()).setMargins(0, 0, 0, actionBarHeight);
                }
                break;
            case "Thursday":
                // Thursday follows the same steps with thursday_container and thursday_list.
                thursday_container.setTranslationY(todayTranslation);
                if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, actionbar_size, true))
                {
                    int actionBarHeight = TypedValue.complexToDimensionPixelSize(actionbar_size.data, this.getResources().getDisplayMetrics());
                    ((ViewGroup.MarginLayoutParams) thursday_list.getLayoutParams()).setMargins(0, 0, 0, actionBarHeight);
                }
                break;
            case "Friday":
                friday_container.setTranslationY(todayTranslation);
                if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, actionbar_size, true))
                {
                    int actionBarHeight = TypedValue.complexToDimensionPixelSize(actionbar_size.data, this.getResources().getDisplayMetrics());
                    ((ViewGroup.MarginLayoutParams) friday_list.getLayoutParams()).setMargins(0, 0, 0, actionBarHeight);
                }
                break;
            case "Saturday":
                // Saturday follows the same steps with saturday_container and saturday_list.
                saturday_container.setTranslationY(todayTranslation);
                if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, actionbar_size, true))
                {
                    int actionBarHeight = TypedValue.complexToDimensionPixelSize(actionbar_size.data, this.getResources().getDisplayMetrics());
                    ((ViewGroup.MarginLayoutParams) saturday_list.getLayoutParams()).setMargins(0, 0, 0, actionBarHeight);
                }
                break;
            case "Sunday":
                // Sunday follows the same steps with sunday_container and sunday_list.
                sunday_container.setTranslationY(todayTranslation);
                if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, actionbar_size, true))
                {
                    int actionBarHeight = TypedValue.complexToDimensionPixelSize(actionbar_size.data, this.getResources().getDisplayMetrics());
                    ((ViewGroup.MarginLayoutParams) sunday_list.getLayoutParams()).setMargins(0, 0, 0, actionBarHeight);
                }
                break;
        }
    }

    /**
     * Wires the two navigation icons; each stores a navigation_state value and then starts another
     * activity, leaving this one on the back stack.
     */
    private void setupNavButtons()
    {
        nav_timer.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view)
                {
                    
                    // 201 is written before the timer activity starts, so that activity can read
                    // it on its own start.
                    Parameters.getInstance(view.getContext()).putInt("vn.dallalio.visualsupportforautism.navigation_state", 201);
                    Intent intent = new Intent(ActivityWeeklyPlanning.this, VSFATimerActivity.class);
                    startActivity(intent);
                }
            });

        nav_token.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view)
                {
                    // 202 is written before the token activity starts, in the same way as 201 for
                    // the timer.
                    Parameters.getInstance(view.getContext()).putInt("vn.dallalio.visualsupportforautism.navigation_state", 202);
                    Intent intent = new Intent(ActivityWeeklyPlanning.this, TokEcoActivity.class);
                    startActivity(intent);
                }
            });
    }

    /**
     * Each day's popup is inflated on every click and handles three item ids. The first picks an
     * image for the next file. The second opens the colour chooser for that day. The third calls
     * FileUtil.deleteDayFiles on the weekly directory for that day. Days differ only in their name, done count,
     * request code (9790 to 9796) and colour target (2 to 8).
     */
    private void setupDayMenus()
    {

        monday_list_menu.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view)
                {
                    // The popup is anchored to the tapped menu icon and built anew on each tap, so
                    // no menu state carries over between taps.
                    PopupMenu dayMenu = new PopupMenu(ActivityWeeklyPlanning.this, view);
                    dayMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

                        @Override
                        public boolean onMenuItemClick(MenuItem item)
                        {
                            switch (item.getItemId()) {
                                case R.id.menu_add_on_day:
                                    // The update broadcast is queued before the chooser opens, so
                                    // by the time the result arrives mondayDoneCount holds the
                                    // current item count and names the new file.
                                    sendPositionUpdate();
                                    Intent i = new Intent();
                                    i.setType("image/*");
                                    i.setAction(Intent.ACTION_GET_CONTENT);
                                    // If no activity can take the chooser, or starting it fails,
                                    // the exception is only logged and no result ever comes back
                                    // for 9790.
                                    try {
                                        startActivityForResult(Intent.createChooser(i, "Select Picture"), 9790);
                                    } catch (Exception e) {
                                        Timber.e(e);
                                    }
                                    break;
                                case R.id.menu_color_on_day:
                                    // The target is stored before the dialog is shown because the
                                    // callback gets only the colour; if several choosers were
                                    // opened, the last one to set colorTargetDay decides where any
                                    // pick goes.
                                    colorTargetDay = 2;
                                    ColorChooserDialog.Builder colorChooser = new ColorChooserDialog.Builder(ActivityWeeklyPlanning.this, R.string.weekly_planning_title);
                                    colorChooser.titleSub(R.string.weekly_planning_title);
                                    colorChooser.accentMode(true);
                                    colorChooser.doneButton(R.string.md_done_label);
                                    colorChooser.cancelButton(R.string.md_cancel_label);
                                    colorChooser.backButton(R.string.md_back_label);
                                    colorChooser.dynamicButtonColor(true);
                                    // show takes this activity, whose ColorCallback implementation
                                    // receives the chosen colour.
                                    colorChooser.show(ActivityWeeklyPlanning.this);
                                    break;
                                case R.id.menu_clear_day:
                                    FileUtil.deleteDayFiles(ActivityWeeklyPlanning.this, Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir"), "Monday");
                                    // A zero difference means Monday is today, so the in-day
                                    // position is reset to 0 because today's list was just
                                    // emptied.
                                    int diffDay = DateUtil.getDayNumber("Monday") - DateUtil.getDayNumber(DateUtil.getCurrentDay());
                                    if (diffDay == 0)
                                        Parameters.getInstance(ActivityWeeklyPlanning.this).putInt("vn.dallalio.visualsupportforautism.visual_planning.current_act_in_day_position", 0);
                                    // The adapter still holds the old list here; the recreate that
                                    // follows is what rebuilds the column from disk.
                                    mondayAdapter.notifyDataSetChanged();
                                    // recreate rebuilds every list from the files on disk, so the
                                    // column reflects what FileUtil.deleteDayFiles left behind.
                                    recreate();
                                    break;
                            }
                            // Every item, handled or not, makes this listener return false.
                            return false;
                        }

                    });

                    // The menu is inflated after the listener is set, and both happen on each tap
                    // of the icon.
                    dayMenu.inflate(R.menu.menu_day_in_week);
                    dayMenu.show();
                }
            });

        tuesday_list_menu.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view)
                {
                    PopupMenu dayMenu = new PopupMenu(ActivityWeeklyPlanning.this, view);
                    dayMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

                            @Override
                            public boolean onMenuItemClick(MenuItem item)
                            {
                                switch (item.getItemId()) {
                                    case R.id.menu_add_on_day:
                                        sendPositionUpdate();
                                        Intent i = new Intent();
                                        i.setType("image/*");
                                        i.setAction(Intent.ACTION_GET_CONTENT);
                                        try {
                                            // Request code 9791 sends the picked image to the
                                            // Tuesday branch of onActivityResult.
                                            startActivityForResult(Intent.createChooser(i, "Select Picture"), 9791);
                                        } catch (Exception e) {
                                            Timber.e(e);
                                        }
                                        break;
                                    case R.id.menu_color_on_day:
                                        // Target 3 makes onColorSelection paint tuesday_container
                                        // and store the Tuesday key.
                                        colorTargetDay = 3;
                                        ColorChooserDialog.Builder colorChooser = new ColorChooserDialog.Builder(ActivityWeeklyPlanning.this, R.string.weekly_planning_title);
                                        colorChooser.titleSub(R.string.weekly_planning_title);
                                        colorChooser.accentMode(true);
                                        colorChooser.doneButton(R.string.md_done_label);
                                        colorChooser.cancelButton(R.string.md_cancel_label);
                                        colorChooser.backButton(R.string.md_back_label);
                                        colorChooser.dynamicButtonColor(true);
                                        colorChooser.show(ActivityWeeklyPlanning.this);
                                        break;
                                    case R.id.menu_clear_day:
                                        FileUtil.deleteDayFiles(ActivityWeeklyPlanning.this, Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir"), "Tuesday");
                                        // Tuesday's in-day position reset happens only when
                                        // Tuesday is today.
                                        int diffDay = DateUtil.getDayNumber("Tuesday") - DateUtil.getDayNumber(DateUtil.getCurrentDay());
                                        if (diffDay == 0)
                                            Parameters.getInstance(ActivityWeeklyPlanning.this).putInt("vn.dallalio.visualsupportforautism.visual_planning.current_act_in_day_position", 0);
                                        tuesdayAdapter.notifyDataSetChanged();
                                        recreate();
                                        break;
                                }
                                return false;
                            }

                        });

                    dayMenu.inflate(R.menu.menu_day_in_week);
                    dayMenu.show();
                }
            });

        wednesday_list_menu.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view)
                {
                    PopupMenu dayMenu = new PopupMenu(ActivityWeeklyPlanning.this, view);
                    dayMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

                            @Override
                            public boolean onMenuItemClick(MenuItem item)
                            {
                                switch (item.getItemId()) {
                                    case R.id.menu_add_on_day:
                                        sendPositionUpdate();
                                        Intent i = new Intent();
                                        i.setType("image/*");
                                        i.setAction(Intent.ACTION_GET_CONTENT);
                                        try {
                                            // Request code 9792 sends the picked image to the
                                            // Wednesday branch of onActivityResult.
                                            startActivityForResult(Intent.createChooser(i, "Select Picture"), 9792);
                                        } catch (Exception e) {
                                            Timber.e(e);
                                        }
                                        break;
                                    case R.id.menu_color_on_day:
                                        // Target 4 makes onColorSelection paint
                                        // wednesday_container and store the Wednesday key.
                                        colorTargetDay = 4;
                                        ColorChooserDialog.Builder colorChooser = new ColorChooserDialog.Builder(ActivityWeeklyPlanning.this, R.string.weekly_planning_title);
                                        colorChooser.titleSub(R.string.weekly_planning_title);
                                        colorChooser.accentMode(true);
                                        colorChooser.doneButton(R.string.md_done_label);
                                        colorChooser.cancelButton(R.string.md_cancel_label);
                                        colorChooser.backButton(R.string.md_back_label);
                                        colorChooser.dynamicButtonColor(true);
                                        colorChooser.show(ActivityWeeklyPlanning.this);
                                        break;
                                    case R.id.menu_clear_day:
                                        FileUtil.deleteDayFiles(ActivityWeeklyPlanning.this, Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir"), "Wednesday");
                                        int diffDay = DateUtil.getDayNumber("Wednesday") - DateUtil.getDayNumber(DateUtil.getCurrentDay());
                                        if (diffDay == 0)
                                            Parameters.getInstance(ActivityWeeklyPlanning.this).putInt("vn.dallalio.visualsupportforautism.visual_planning.current_act_in_day_position", 0);
                                        wednesdayAdapter.notifyDataSetChanged();
                                        recreate();
                                        break;
                                }
                                return false;
                            }

                        });

                    dayMenu.inflate(R.menu.menu_day_in_week);
                    dayMenu.show();
                }
            });

        thursday_list_menu.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view)
                {
                    PopupMenu dayMenu = new PopupMenu(ActivityWeeklyPlanning.this, view);
                    dayMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

                            @Override
                            public boolean onMenuItemClick(MenuItem item)
                            {
                                switch (item.getItemId()) {
                                    case R.id.menu_add_on_day:
                                        sendPositionUpdate();
                                        Intent i = new Intent();
                                        i.setType("image/*");
                                        i.setAction(Intent.ACTION_GET_CONTENT);
                                        try {
                                            // Request code 9793 sends the picked image to the
                                            // Thursday branch of onActivityResult.
                                            startActivityForResult(Intent.createChooser(i, "Select Picture"), 9793);
                                        } catch (Exception e) {
                                            Timber.e(e);
                                        }
                                        break;
                                    case R.id.menu_color_on_day:
                                        // Target 5 makes onColorSelection paint thursday_container
                                        // and store the Thursday key.
                                        colorTargetDay = 5;
                                        ColorChooserDialog.Builder colorChooser = new ColorChooserDialog.Builder(ActivityWeeklyPlanning.this, R.string.weekly_planning_title);
                                        colorChooser.titleSub(R.string.weekly_planning_title);
                                        colorChooser.accentMode(true);
                                        colorChooser.doneButton(R.string.md_done_label);
                                        colorChooser.cancelButton(R.string.md_cancel_label);
                                        colorChooser.backButton(R.string.md_back_label);
                                        colorChooser.dynamicButtonColor(true);
                                        colorChooser.show(ActivityWeeklyPlanning.this);
                                        break;
                                    case R.id.menu_clear_day:
                                        FileUtil.deleteDayFiles(ActivityWeeklyPlanning.this, Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir"), "Thursday");
                                        int diffDay = DateUtil.getDayNumber("Thursday") - DateUtil.getDayNumber(DateUtil.getCurrentDay());
                                        if (diffDay == 0)
                                            Parameters.getInstance(ActivityWeeklyPlanning.this).putInt("vn.dallalio.visualsupportforautism.visual_planning.current_act_in_day_position", 0);
                                        thursdayAdapter.notifyDataSetChanged();
                                        recreate();
                                        break;
                                }
                                return false;
                            }

                        });

                    dayMenu.inflate(R.menu.menu_day_in_week);
                    dayMenu.show();
                }
            });

        friday_list_menu.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view)
                {
                    PopupMenu dayMenu = new PopupMenu(ActivityWeeklyPlanning.this, view);
                    dayMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

                            @Override
                            public boolean onMenuItemClick(MenuItem item)
                            {
                                switch (item.getItemId()) {
                                    case R.id.menu_add_on_day:
                                        sendPositionUpdate();
                                        Intent i = new Intent();
                                        i.setType("image/*");
                                        i.setAction(Intent.ACTION_GET_CONTENT);
                                        try {
                                            // Request code 9794 sends the picked image to the
                                            // Friday branch of onActivityResult.
                                            startActivityForResult(Intent.createChooser(i, "Select Picture"), 9794);
                                        } catch (Exception e) {
                                            Timber.e(e);
                                        }
                                        break;
                                    case R.id.menu_color_on_day:
                                        // Target 6 makes onColorSelection paint friday_container
                                        // and store the Friday key.
                                        colorTargetDay = 6;
                                        ColorChooserDialog.Builder colorChooser = new ColorChooserDialog.Builder(ActivityWeeklyPlanning.this, R.string.weekly_planning_title);
                                        colorChooser.titleSub(R.string.weekly_planning_title);
                                        colorChooser.accentMode(true);
                                        colorChooser.doneButton(R.string.md_done_label);
                                        colorChooser.cancelButton(R.string.md_cancel_label);
                                        colorChooser.backButton(R.string.md_back_label);
                                        colorChooser.dynamicButtonColor(true);
                                        colorChooser.show(ActivityWeeklyPlanning.this);
                                        break;
                                    case R.id.menu_clear_day:
                                        FileUtil.deleteDayFiles(ActivityWeeklyPlanning.this, Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir"), "Friday");
                                        int diffDay = DateUtil.getDayNumber("Friday") - DateUtil.getDayNumber(DateUtil.getCurrentDay());
                                        if (diffDay == 0)
                                            Parameters.getInstance(ActivityWeeklyPlanning.this).putInt("vn.dallalio.visualsupportforautism.visual_planning.current_act_in_day_position", 0);
                                        fridayAdapter.notifyDataSetChanged();
                                        recreate();
                                        break;
                                }
                                return false;
                            }

                        });

                    dayMenu.inflate(R.menu.menu_day_in_week);
                    dayMenu.show();
                }
            });

        saturday_list_menu.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view)
                {
                    PopupMenu dayMenu = new PopupMenu(ActivityWeeklyPlanning.this, view);
                    dayMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

                            @Override
                            public boolean onMenuItemClick(MenuItem item)
                            {
                                switch (item.getItemId()) {
                                    case R.id.menu_add_on_day:
                                        sendPositionUpdate();
                                        Intent i = new Intent();
                                        i.setType("image/*");
                                        i.setAction(Intent.ACTION_GET_CONTENT);
                                        try {
                                            // Request code 9795 sends the picked image to the
                                            // Saturday branch of onActivityResult.
                                            startActivityForResult(Intent.createChooser(i, "Select Picture"), 9795);
                                        } catch (Exception e) {
                                            Timber.e(e);
                                        }
                                        break;
                                    case R.id.menu_color_on_day:
                                        // Target 7 makes onColorSelection paint saturday_container
                                        // and store the Saturday key.
                                        colorTargetDay = 7;
                                        ColorChooserDialog.Builder colorChooser = new ColorChooserDialog.Builder(ActivityWeeklyPlanning.this, R.string.weekly_planning_title);
                                        colorChooser.titleSub(R.string.weekly_planning_title);
                                        colorChooser.accentMode(true);
                                        colorChooser.doneButton(R.string.md_done_label);
                                        colorChooser.cancelButton(R.string.md_cancel_label);
                                        colorChooser.backButton(R.string.md_back_label);
                                        colorChooser.dynamicButtonColor(true);
                                        colorChooser.show(ActivityWeeklyPlanning.this);
                                        break;
                                    case R.id.menu_clear_day:
                                        FileUtil.deleteDayFiles(ActivityWeeklyPlanning.this, Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir"), "Saturday");
                                        int diffDay = DateUtil.getDayNumber("Saturday") - DateUtil.getDayNumber(DateUtil.getCurrentDay());
                                        if (diffDay == 0)
                                            Parameters.getInstance(ActivityWeeklyPlanning.this).putInt("vn.dallalio.visualsupportforautism.visual_planning.current_act_in_day_position", 0);
                                        saturdayAdapter.notifyDataSetChanged();
                                        recreate();
                                        break;
                                }
                                return false;
                            }

                        });

                    dayMenu.inflate(R.menu.menu_day_in_week);
                    dayMenu.show();
                }
            });

        sunday_list_menu.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view)
                {
                    PopupMenu dayMenu = new PopupMenu(ActivityWeeklyPlanning.this, view);
                    dayMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

                            @Override
                            public boolean onMenuItemClick(MenuItem item)
                            {
                                switch (item.getItemId()) {
                                    case R.id.menu_add_on_day:
                                        sendPositionUpdate();
                                        Intent i = new Intent();
                                        i.setType("image/*");
                                        i.setAction(Intent.ACTION_GET_CONTENT);
                                        try {
                                            // Request code 9796 sends the picked image to the
                                            // Sunday branch of onActivityResult.
                                            startActivityForResult(Intent.createChooser(i, "Select Picture"), 9796);
                                        } catch (Exception e) {
                                            Timber.e(e);
                                        }
                                        break;
                                    case R.id.menu_color_on_day:
                                        // Target 8 makes onColorSelection paint sunday_container
                                        // and store the Sunday key.
                                        colorTargetDay = 8;
                                        ColorChooserDialog.Builder colorChooser = new ColorChooserDialog.Builder(ActivityWeeklyPlanning.this, R.string.weekly_planning_title);
                                        colorChooser.titleSub(R.string.weekly_planning_title);
                                        colorChooser.accentMode(true);
                                        colorChooser.doneButton(R.string.md_done_label);
                                        colorChooser.cancelButton(R.string.md_cancel_label);
                                        colorChooser.backButton(R.string.md_back_label);
                                        colorChooser.dynamicButtonColor(true);
                                        colorChooser.show(ActivityWeeklyPlanning.this);
                                        break;
                                    case R.id.menu_clear_day:
                                        FileUtil.deleteDayFiles(ActivityWeeklyPlanning.this, Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir"), "Sunday");
                                        int diffDay = DateUtil.getDayNumber("Sunday") - DateUtil.getDayNumber(DateUtil.getCurrentDay());
                                        if (diffDay == 0)
                                            Parameters.getInstance(ActivityWeeklyPlanning.this).putInt("vn.dallalio.visualsupportforautism.visual_planning.current_act_in_day_position", 0);
                                        sundayAdapter.notifyDataSetChanged();
                                        recreate();
                                        break;
                                }
                                return false;
                            }

                        });

                    dayMenu.inflate(R.menu.menu_day_in_week);
                    dayMenu.show();
                }
            });

        // Tapping today's label shows a dialog with the dialog_weekly_planning_today layout; the
        // positive button has no callback, so nothing is stored.
        weekly_planning_today_container.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view)
                {
                    MaterialDialog.Builder dialog = new MaterialDialog.Builder(ActivityWeeklyPlanning.this);
                    dialog.title(R.string.weekly_planning_today_title);
                    dialog.customView(R.layout.dialog_weekly_planning_today, false);
                    dialog.positiveText(R.string.app_general_ok);

                    dialog.show();

                }
            });

        // The callback passes the whole weekly directory to FileUtil.deleteDirectory, touches all seven
        // adapters, resets the in-day position to 0, and then recreate reloads from disk. None of
        // this runs until the callback fires.
        weekly_planning_action_reset_all.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view)
                {

                    // The confirmation uses a custom image dialog, and nothing is deleted unless
                    // the confirm button is pressed.
                    final SweetAlertDialog dialog = new SweetAlertDialog(
                        ActivityWeeklyPlanning.this,
                        SweetAlertDialog.CUSTOM_IMAGE_TYPE
                    );
                    dialog.setTitleText(dialog.getContext().getResources().getString(R.string.weekly_planning_title));
                    dialog.setContentText(dialog.getContext().getResources().getString(R.string.weekly_planning_reset_confirm));
                    dialog.setCancelText(dialog.getContext().getResources().getString(R.string.app_general_no));
                    dialog.setConfirmText(dialog.getContext().getResources().getString(R.string.app_general_yes));
                    dialog.showCancelButton(true);
                    dialog.setCustomImage(R.drawable.weekly_reset_alert);
                    // A null cancel listener adds no action of its own to the No button.
                    dialog.setCancelClickListener(null);
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener(){

                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog)
                            {
                                // The dialog is dismissed before recreate so it is not left
                                // attached to the window being torn down.
                                dialog.dismiss();
                                FileUtil.deleteDirectory(ActivityWeeklyPlanning.this, Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir"));
                                // These calls redraw from the lists the adapters already hold; the
                                // recreate below is what shows the emptied directory.
                                mondayAdapter.notifyDataSetChanged();
                                tuesdayAdapter.notifyDataSetChanged();
                                wednesdayAdapter.notifyDataSetChanged();
                                thursdayAdapter.notifyDataSetChanged();
                                fridayAdapter.notifyDataSetChanged();
                                saturdayAdapter.notifyDataSetChanged();
                                sundayAdapter.notifyDataSetChanged();
                                // The in-day position returns to 0 because no task is left for
                                // today.
                                Parameters.getInstance(ActivityWeeklyPlanning.this).putInt("vn.dallalio.visualsupportforautism.visual_planning.current_act_in_day_position", 0);
                                recreate();
                            }
                        });
                    dialog.show();
                }
            });

        weekly_planning_action_change_bg.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view)
                {
                    // Target 9 makes onColorSelection paint the whole activity background and
                    // store it under the background key.
                    colorTargetDay = 9;
                    ColorChooserDialog.Builder colorChooser = new ColorChooserDialog.Builder(ActivityWeeklyPlanning.this, R.string.weekly_planning_background_color);
                    colorChooser.titleSub(R.string.weekly_planning_background_color);
                    colorChooser.accentMode(true);
                    colorChooser.doneButton(R.string.md_done_label);
                    colorChooser.cancelButton(R.string.md_cancel_label);
                    colorChooser.backButton(R.string.md_back_label);
                    colorChooser.dynamicButtonColor(true);
                    colorChooser.show(ActivityWeeklyPlanning.this);
                }
            });
    }

    /**
     * This must run after loadTasks, because each adapter takes its day's list and the lists are
     * null before the first load. The sign of DateUtil.getDayNumber(day) minus DateUtil.getDayNumber(today) picks the
     * two flags. Positive gives false/false, zero gives false/true, negative gives true/false, so
     * both flags are never set together.
     */
    private void createDayAdapters()
    {
        int diffDay;

        // Example: a day number 2 for Monday against 4 for today gives -2, so Monday gets the
        // true/false adapter; 6 against 4 gives +2 and false/false.
        diffDay = DateUtil.getDayNumber("Monday") - DateUtil.getDayNumber(DateUtil.getCurrentDay());
        if (diffDay > 0)
            mondayAdapter = new AdapterItemDayInWeek(ActivityWeeklyPlanning.this, mondayTasks, false, false);
        else if (diffDay == 0) {
            mondayAdapter = new AdapterItemDayInWeek(ActivityWeeklyPlanning.this, mondayTasks, false, true);
        } else {
            mondayAdapter = new AdapterItemDayInWeek(ActivityWeeklyPlanning.this, mondayTasks, true, false);
        }

        diffDay = DateUtil.getDayNumber("Tuesday") - DateUtil.getDayNumber(DateUtil.getCurrentDay());
        if (diffDay > 0)
            tuesdayAdapter = new AdapterItemDayInWeek(ActivityWeeklyPlanning.this, tuesdayTasks, false, false);
        else if (diffDay == 0) {
            tuesdayAdapter = new AdapterItemDayInWeek(ActivityWeeklyPlanning.this, tuesdayTasks, false, true);
        } else {
            tuesdayAdapter = new AdapterItemDayInWeek(ActivityWeeklyPlanning.this, tuesdayTasks, true, false);
        }

        diffDay = DateUtil.getDayNumber("Wednesday") - DateUtil.getDayNumber(DateUtil.getCurrentDay());
        if (diffDay > 0)
            wednesdayAdapter = new AdapterItemDayInWeek(ActivityWeeklyPlanning.this, wednesdayTasks, false, false);
        else if (diffDay == 0) {
            wednesdayAdapter = new AdapterItemDayInWeek(ActivityWeeklyPlanning.this, wednesdayTasks, false, true);
        } else {
            wednesdayAdapter = new AdapterItemDayInWeek(ActivityWeeklyPlanning.this, wednesdayTasks, true, false);
        }

        diffDay = DateUtil.getDayNumber("Thursday") - DateUtil.getDayNumber(DateUtil.getCurrentDay());
        if (diffDay > 0)
            thursdayAdapter = new AdapterItemDayInWeek(ActivityWeeklyPlanning.this, thursdayTasks, false, false);
        else if (diffDay == 0) {
            thursdayAdapter = new AdapterItemDayInWeek(ActivityWeeklyPlanning.this, thursdayTasks, false, true);
        } else {
            thursdayAdapter = new AdapterItemDayInWeek(ActivityWeeklyPlanning.this, thursdayTasks, true, false);
        }

        diffDay = DateUtil.getDayNumber("Friday") - DateUtil.getDayNumber(DateUtil.getCurrentDay());
        if (diffDay > 0)
            fridayAdapter = new AdapterItemDayInWeek(ActivityWeeklyPlanning.this, fridayTasks, false, false);
        else if (diffDay == 0) {
            fridayAdapter = new AdapterItemDayInWeek(ActivityWeeklyPlanning.this, fridayTasks, false, true);
        } else {
            fridayAdapter = new AdapterItemDayInWeek(ActivityWeeklyPlanning.this, fridayTasks, true, false);
        }

        diffDay = DateUtil.getDayNumber("Saturday") - DateUtil.getDayNumber(DateUtil.getCurrentDay());
        if (diffDay > 0)
            saturdayAdapter = new AdapterItemDayInWeek(ActivityWeeklyPlanning.this, saturdayTasks, false, false);
        else if (diffDay == 0) {
            saturdayAdapter = new AdapterItemDayInWeek(ActivityWeeklyPlanning.this, saturdayTasks, false, true);
        } else {
            saturdayAdapter = new AdapterItemDayInWeek(ActivityWeeklyPlanning.this, saturdayTasks, true, false);
        }

        diffDay = DateUtil.getDayNumber("Sunday") - DateUtil.getDayNumber(DateUtil.getCurrentDay());
        if (diffDay > 0)
            sundayAdapter = new AdapterItemDayInWeek(ActivityWeeklyPlanning.this, sundayTasks, false, false);
        else if (diffDay == 0) {
            sundayAdapter = new AdapterItemDayInWeek(ActivityWeeklyPlanning.this, sundayTasks, false, true);
        } else {
            sundayAdapter = new AdapterItemDayInWeek(ActivityWeeklyPlanning.this, sundayTasks, true, false);
        }

        // Each list gets its own vertical, non-reversed LinearLayoutManager; a manager instance
        // cannot be shared between RecyclerViews.
        monday_list.setLayoutManager(new LinearLayoutManager(ActivityWeeklyPlanning.this, LinearLayoutManager.VERTICAL, false));
        tuesday_list.setLayoutManager(new LinearLayoutManager(ActivityWeeklyPlanning.this, LinearLayoutManager.VERTICAL, false));
        wednesday_list.setLayoutManager(new LinearLayoutManager(ActivityWeeklyPlanning.this, LinearLayoutManager.VERTICAL, false));
        thursday_list.setLayoutManager(new LinearLayoutManager(ActivityWeeklyPlanning.this, LinearLayoutManager.VERTICAL, false));
        friday_list.setLayoutManager(new LinearLayoutManager(ActivityWeeklyPlanning.this, LinearLayoutManager.VERTICAL, false));
        saturday_list.setLayoutManager(new LinearLayoutManager(ActivityWeeklyPlanning.this, LinearLayoutManager.VERTICAL, false));
        sunday_list.setLayoutManager(new LinearLayoutManager(ActivityWeeklyPlanning.this, LinearLayoutManager.VERTICAL, false));

        // The adapters are attached after the layout managers, so the first layout already knows
        // how to place items.
        monday_list.setAdapter(mondayAdapter);
        tuesday_list.setAdapter(tuesdayAdapter);
        wednesday_list.setAdapter(wednesdayAdapter);
        thursday_list.setAdapter(thursdayAdapter);
        friday_list.setAdapter(fridayAdapter);
        saturday_list.setAdapter(saturdayAdapter);
        sunday_list.setAdapter(sundayAdapter);
    }

    /**
     * LocalBroadcastManager posts this intent to updateReceiver on the main thread after the
     * current call returns, so the done counts change only on a later main-loop pass, not during
     * this method.
     */
    private void sendPositionUpdate()
    {
        Intent updIntent = new Intent("vn.dallalio.visualsupportforautism.visual_planning.weekly_planning.update_current_position");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(updIntent);
    }

    /**
     * Applies the picked colour at once and persists it under the key applyDayColors reads.
     * Example: with colorTargetDay 5 the colour goes to thursday_container and
     * "visual_planning.current_day_in_week_thursday". A target outside 2 to 9, such as the initial
     * 0, changes nothing.
     */
    @Override
    public void onColorSelection(ColorChooserDialog dialog, int color)
    {
        switch (colorTargetDay) {
            case 2:
                //Monday
                monday_container.setBackgroundColor(color);
                Parameters.getInstance(ActivityWeeklyPlanning.this).putInt("visual_planning.current_day_in_week_monday", color);
                break;
            case 3:
                //Tuesday
                tuesday_container.setBackgroundColor(color);
                Parameters.getInstance(ActivityWeeklyPlanning.this).putInt("visual_planning.current_day_in_week_tuesday", color);
                break;
            case 4:
                //Wednesday
                wednesday_container.setBackgroundColor(color);
                Parameters.getInstance(ActivityWeeklyPlanning.this).putInt("visual_planning.current_day_in_week_wednesday", color);
                break;
            case 5:
                //Thursday
                thursday_container.setBackgroundColor(color);
                Parameters.getInstance(ActivityWeeklyPlanning.this).putInt("visual_planning.current_day_in_week_thursday", color);
                break;
            case 6:
                //Friday
                friday_container.setBackgroundColor(color);
                Parameters.getInstance(ActivityWeeklyPlanning.this).putInt("visual_planning.current_day_in_week_friday", color);
                break;
            case 7:
                //Saturday
                saturday_container.setBackgroundColor(color);
                Parameters.getInstance(ActivityWeeklyPlanning.this).putInt("visual_planning.current_day_in_week_saturday", color);
                break;
            case 8:
                //Sunday
                sunday_container.setBackgroundColor(color);
                Parameters.getInstance(ActivityWeeklyPlanning.this).putInt("visual_planning.current_day_in_week_sunday", color);
                break;
            case 9:
                // background
                activity_weekly_planning_container.setBackgroundColor(color);
                Parameters.getInstance(ActivityWeeklyPlanning.this).putInt("visual_planning.background_weekly_activity", color);
                break;
        }


    }

    /**
     * Closing the chooser without a pick stores nothing and leaves colorTargetDay as it was.
     */
    @Override
    public void onColorChooserDismissed(ColorChooserDialog dialog)
    {
    }

    /**
     * Codes 9790 to 9796 append a picked image to Monday through Sunday; 9797 replaces the image
     * at a stored day and position. Any other code, and any result other than RESULT_OK, does
     * nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);

        InputStream inputStream;
        Bitmap bitmap;
        switch (requestCode) {
            case 9790:
                if (result == RESULT_OK)
                {
                    try
                    {
                        // With RESULT_OK but no data, data.getData() throws and the catch below
                        // only logs it; an unreadable URI throws from openInputStream and is
                        // logged the same way.
                        inputStream = getApplicationContext().getContentResolver().openInputStream(data.getData());
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        // The stream is closed before the null check, so the early return below
                        // does not leave it open.
                        inputStream.close();
                        // decodeStream gives null for data it cannot decode; then only a toast
                        // appears, and no file or task is created.
                        if (bitmap == null) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.app_general_image_picker_unknown_bitmap_format), Toast.LENGTH_SHORT).show();
                            return;
                        } 
                        // Example: mondayDoneCount 3 gives "<weekly dir>/.vs_Monday_3.jpg", the
                        // name loadTasks later parses back to Monday and 3.
                        String dest = Parameters.getInstance(getApplicationContext())
                            .getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir")
                            + File.separator + ".vs_Monday" + "_" + mondayDoneCount + ".jpg";
                        Timber.d(dest);
                        // The decoded bitmap is written to dest before the task is added, so the
                        // task's URI points at a file that already exists.
                        BitmapUtil.saveBitmap(bitmap, 80, dest);
                        // The count passed here is not used directly, since addImageTask
                        // recomputes the position from the adapter.
                        addImageTask("monday", mondayDoneCount);
                    }
                    catch (Exception e)
                    {
                        Timber.e(e);
                    }
                }
                break;
            case 9791:
                if (result == RESULT_OK)
                {
                    try
                    {
                        inputStream = getApplicationContext().getContentResolver().openInputStream(data.getData());
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        if (bitmap == null) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.app_general_image_picker_unknown_bitmap_format), Toast.LENGTH_SHORT).show();
                            return;
                        } 
                        // Tuesday's file is numbered by tuesdayDoneCount, for example 0 for an
                        // empty day gives ".vs_Tuesday_0.jpg".
                        String dest = Parameters.getInstance(getApplicationContext())
                            .getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir")
                            + File.separator + ".vs_Tuesday" + "_" + tuesdayDoneCount + ".jpg";
                        Timber.d(dest);
                        BitmapUtil.saveBitmap(bitmap, 80, dest);
                        addImageTask("tuesday", tuesdayDoneCount);
                    }
                    catch (Exception e)
                    {
                        Timber.e(e);
                    }
                }
                break;
            case 9792:
                if (result == RESULT_OK)
                {
                    try
                    {
                        inputStream = getApplicationContext().getContentResolver().openInputStream(data.getData());
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        if (bitmap == null) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.app_general_image_picker_unknown_bitmap_format), Toast.LENGTH_SHORT).show();
                            return;
                        } 
                        // Wednesday's file is numbered by wednesdayDoneCount before being appended
                        // through addImageTask("wednesday", ...).
                        String dest = Parameters.getInstance(getApplicationContext())
                            .getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir")
                            + File.separator + ".vs_Wednesday" + "_" + wednesdayDoneCount + ".jpg";
                        Timber.d(dest);
                        BitmapUtil.saveBitmap(bitmap, 80, dest);
                        addImageTask("wednesday", wednesdayDoneCount);
                    }
                    catch (Exception e)
                    {
                        Timber.e(e);
                    }
                }
                break;
            case 9793:
                if (result == RESULT_OK)
                {
                    try
                    {
                        inputStream = getApplicationContext().getContentResolver().openInputStream(data.getData());
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        if (bitmap == null) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.app_general_image_picker_unknown_bitmap_format), Toast.LENGTH_SHORT).show();
                            return;
                        } 
                        // Thursday's file is numbered by thursdayDoneCount before being appended
                        // through addImageTask("thursday", ...).
                        String dest = Parameters.getInstance(getApplicationContext())
                            .getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir")
                            + File.separator + ".vs_Thursday" + "_" + thursdayDoneCount + ".jpg";
                        Timber.d(dest);
                        BitmapUtil.saveBitmap(bitmap, 80, dest);
                        addImageTask("thursday", thursdayDoneCount);
                    }
                    catch (Exception e)
                    {
                        Timber.e(e);
                    }
                }
                break;
            case 9794:
                if (result == RESULT_OK)
                {
                    try
                    {
                        inputStream = getApplicationContext().getContentResolver().openInputStream(data.getData());
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        if (bitmap == null) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.app_general_image_picker_unknown_bitmap_format), Toast.LENGTH_SHORT).show();
                            return;
                        } 
                        // Friday's file is numbered by fridayDoneCount before being appended
                        // through addImageTask("friday", ...).
                        String dest = Parameters.getInstance(getApplicationContext())
                            .getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir")
                            + File.separator + ".vs_Friday" + "_" + fridayDoneCount + ".jpg";
                        Timber.d(dest);
                        BitmapUtil.saveBitmap(bitmap, 80, dest);
                        addImageTask("friday", fridayDoneCount);
                    }
                    catch (Exception e)
                    {
                        Timber.e(e);
                    }
                }
                break;
            case 9795:
                if (result == RESULT_OK)
                {
                    try
                    {
                        inputStream = getApplicationContext().getContentResolver().openInputStream(data.getData());
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        if (bitmap == null) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.app_general_image_picker_unknown_bitmap_format), Toast.LENGTH_SHORT).show();
                            return;
                        } 
                        // Saturday's file is numbered by saturdayDoneCount before being appended
                        // through addImageTask("saturday", ...).
                        String dest = Parameters.getInstance(getApplicationContext())
                            .getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir")
                            + File.separator + ".vs_Saturday" + "_" + saturdayDoneCount + ".jpg";
                        Timber.d(dest);
                        BitmapUtil.saveBitmap(bitmap, 80, dest);
                        addImageTask("saturday", saturdayDoneCount);
                    }
                    catch (Exception e)
                    {
                        Timber.e(e);
                    }
                }
                break;
            case 9796:
                if (result == RESULT_OK)
                {
                    try
                    {
                        inputStream = getApplicationContext().getContentResolver().openInputStream(data.getData());
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        if (bitmap == null) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.app_general_image_picker_unknown_bitmap_format), Toast.LENGTH_SHORT).show();
                            return;
                        } 
                        // Sunday's file is numbered by sundayDoneCount before being appended
                        // through addImageTask("sunday", ...).
                        String dest = Parameters.getInstance(getApplicationContext())
                            .getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir")
                            + File.separator + ".vs_Sunday" + "_" + sundayDoneCount + ".jpg";
                        Timber.d(dest);
                        BitmapUtil.saveBitmap(bitmap, 80, dest);
                        addImageTask("sunday", sundayDoneCount);
                    }
                    catch (Exception e)
                    {
                        Timber.e(e);
                    }
                }
                break;
            case 9797:
                if (result == RESULT_OK)
                {
                    // The day comes from Parameters, written before this request was started; its
                    // default matches no day name, so restoreImageTask would change no adapter for
                    // it.
                    String day = Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.weekly_activity_tmp_day", " ");
                    Timber.d(day);
                    try
                    {
                        inputStream = getApplicationContext().getContentResolver().openInputStream(data.getData());
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        if (bitmap == null) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.app_general_image_picker_unknown_bitmap_format), Toast.LENGTH_SHORT).show();
                            return;
                        } 
                        // The slot to replace is read from Parameters and defaults to 0, the first
                        // file number of a day.
                        int position = Parameters.getInstance(this).getInt("vn.dallalio.visualsupportforautism.visual_planning.weekly_activity_tmp_position", 0);
                        String dest = Parameters.getInstance(getApplicationContext())
                            .getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir")
                            + File.separator + ".vs_" + day + "_" + position + ".jpg";
                        BitmapUtil.saveBitmap(bitmap, 80, dest);
                        restoreImageTask(day, position);
                        // recreate rebuilds every column from disk, so the replaced picture is
                        // shown from the saved file.
                        recreate();
                    }
                    catch (Exception e)
                    {
                        Timber.e(e);
                    }
                }
                break;    
        }


    }

    /**
     * The first press only arms the flag and shows a toast; a second press within 2000 ms opens
     * the planning panel. super.onBackPressed is never called here.
     */
    @Override
    public void onBackPressed()
    {
        if (backPressedOnce)
        {
            startActivity(new Intent(ActivityWeeklyPlanning.this, ActivityVisualPlanningPanel.class));
            return;
        }

        backPressedOnce = true;
        Toast.makeText(this, getResources().getString(R.string.weekly_planning_press_back_again), Toast.LENGTH_SHORT).show();
        // The Handler is created on the main thread, where onBackPressed runs, so the reset also
        // runs there and needs no locking.
        new Handler().postDelayed(new Runnable(){
                @Override
                public void run()
                {
                    backPressedOnce = false;
                }
            }, 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // AppUtil.setLocale runs before super.onCreate and setContentView, with the stored language. When
        // nothing is stored, entry 1 of the language array is used.
        AppUtil.setLocale(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.languages)[1]));
        // setContentView must follow super.onCreate, and ButterKnife.bind must follow
        // setContentView so the views exist to bind.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_planning);
        ButterKnife.bind(this);

        initAnimations();
        // Only listeners are installed here; they touch the adapters and lists on click, so
        // running before the adapters exist is fine.
        setupDayMenus();
        // The full load must come before createDayAdapters, which hands each day's list to its
        // adapter.
        loadTasks(true, null);
        createDayAdapters();
        // The drop listener and today's shift come after binding, because they use the bound
        // views.
        adjustDayListMargins();
        setupNavButtons();
        applyDayColors();

        // The stored language, default entry 1, is compared case-insensitively with entries 1, 0,
        // 2, 3 and 4 in turn. Entry 1 shows the day text in lower case. Entry 0 shows it as
        // returned. Entries 2 to 4 pass it through DateUtil.getDayLabel. A value matching none leaves the
        // text from the layout.
        if (getResources().getStringArray(R.array.languages)[1]
            .equalsIgnoreCase(Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.languages)[1])))
        {
            // Entry 1 shows the localized day name in lower case.
            weekly_planning_today.setText(DateUtil.getLocalizedDay(Parameters.getInstance(ActivityWeeklyPlanning.this)
                    .getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.languages)[1])).toLowerCase());
        }
        else if (getResources().getStringArray(R.array.languages)[0]
            .equalsIgnoreCase(Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.languages)[1])))
        {
            // Entry 0 shows the localized day name unchanged.
            weekly_planning_today.setText(DateUtil.getLocalizedDay(Parameters.getInstance(ActivityWeeklyPlanning.this)
                    .getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.languages)[1])));
        }
        else if (getResources().getStringArray(R.array.languages)[2]
            .equalsIgnoreCase(Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.languages)[1])))
        {
            // Entries 2, 3 and 4 take the same path, with DateUtil.getDayLabel turning the
            // localized day into the shown text.
            weekly_planning_today.setText(DateUtil.getDayLabel(this, DateUtil.getLocalizedDay(Parameters.getInstance(ActivityWeeklyPlanning.this)
                    .getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.languages)[1]))));
        }
        else if (getResources().getStringArray(R.array.languages)[3]
            .equalsIgnoreCase(Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.languages)[1])))
        {
            weekly_planning_today.setText(DateUtil.getDayLabel(this, DateUtil.getLocalizedDay(Parameters.getInstance(ActivityWeeklyPlanning.this)
                    .getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.languages)[1]))));
        }
        else if (getResources().getStringArray(R.array.languages)[4]
            .equalsIgnoreCase(Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.languages)[1])))
        {
            weekly_planning_today.setText(DateUtil.getDayLabel(this, DateUtil.getLocalizedDay(Parameters.getInstance(ActivityWeeklyPlanning.this)
                    .getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.languages)[1]))));
        }

        // The receiver gets four actions: count refresh, drop, removal of one task and removal of
        // all tasks of a day. Only broadcasts sent through LocalBroadcastManager reach it.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.weekly_planning.update_current_position");
        intentFilter.addAction("app_autism.weekly_planning.action_dropped");
        intentFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.weekly_planning.remove_a_task_weekly");
        intentFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.weekly_planning.remove_all_tasks_weekly");

        // LocalBroadcastManager calls onReceive on the main thread, so the adapters and fields can
        // be touched here directly.
        updateReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent broadcastIntent)
            {
                // The count refresh copies each adapter's size into its done count;
                // onActivityResult uses these to name the next file.
                if ("vn.dallalio.visualsupportforautism.visual_planning.weekly_planning.update_current_position".equals(broadcastIntent.getAction()))
                {
                    mondayDoneCount = mondayAdapter.getItemCount();
                    tuesdayDoneCount = tuesdayAdapter.getItemCount();
                    wednesdayDoneCount = wednesdayAdapter.getItemCount();
                    thursdayDoneCount = thursdayAdapter.getItemCount();
                    fridayDoneCount = fridayAdapter.getItemCount();
                    saturdayDoneCount = saturdayAdapter.getItemCount();
                    sundayDoneCount = sundayAdapter.getItemCount();
                    // Today's column decides which colour key is read; the value read is not kept
                    // in any field.
                    switch (DateUtil.getCurrentDay()) {
                        case "Monday":
                            Parameters.getInstance(ActivityWeeklyPlanning.this).getInt("visual_planning.current_day_in_week_monday", mondayDoneCount);
                            break;
                        case "Tuesday":
                            Parameters.getInstance(ActivityWeeklyPlanning.this).getInt("visual_planning.current_day_in_week_tuesday", tuesdayDoneCount);
                            break;
                        case "Wednesday":
                            Parameters.getInstance(ActivityWeeklyPlanning.this).getInt("visual_planning.current_day_in_week_wednesday", wednesdayDoneCount);
                            break;
                        case "Thursday":
                            Parameters.getInstance(ActivityWeeklyPlanning.this).getInt("visual_planning.current_day_in_week_thursday", thursdayDoneCount);
                            break;
                        case "Friday":
                            Parameters.getInstance(ActivityWeeklyPlanning.this).getInt("visual_planning.current_day_in_week_friday", fridayDoneCount);
                            break;
                        case "Saturday":
                            Parameters.getInstance(ActivityWeeklyPlanning.this).getInt("visual_planning.current_day_in_week_saturday", saturdayDoneCount);
                            break;
                        case "Sunday":
                            Parameters.getInstance(ActivityWeeklyPlanning.this).getInt("visual_planning.current_day_in_week_sunday", sundayDoneCount);
                            break;
                    }
                }


                // A single removal renumbers the stored day's files, reloads that day, gives the
                // list to its adapter, then recreates the activity.
                if ("vn.dallalio.visualsupportforautism.visual_planning.weekly_planning.remove_a_task_weekly".equals(broadcastIntent.getAction()))
                {
                    // The day comes from the same temporary key used by the 9797 result and must
                    // be capitalised to match the cases below.
                    String day = Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.weekly_activity_tmp_day", " ");
                    // The weekly directory defaults to a single space here if it was never stored,
                    // and true is passed as the third argument.
                    FileUtil.renumberFiles(day, Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir", " "), true);
                    // The partial reload refills the day's list from the renumbered files before
                    // the adapter receives it.
                    loadTasks(false, day);
                    switch (day) {
                        case "Monday":
                            // The adapter gets the refreshed list, and recreate then rebuilds all
                            // seven columns from disk anyway.
                            mondayAdapter.setTasks(mondayTasks);
                            recreate(); // REFRESH!!!!
                            break;
                        case "Tuesday":
                            tuesdayAdapter.setTasks(tuesdayTasks);
                            recreate(); // REFRESH!!!!
                            break;
                        case "Wednesday":
                            wednesdayAdapter.setTasks(wednesdayTasks);
                            recreate(); // REFRESH!!!!
                            break;
                        case "Thursday":
                            thursdayAdapter.setTasks(thursdayTasks);
                            recreate(); // REFRESH!!!!
                            break;
                        case "Friday":
                            fridayAdapter.setTasks(fridayTasks);
                            recreate(); // REFRESH!!!!
                            break;
                        case "Saturday":
                            saturdayAdapter.setTasks(saturdayTasks);
                            recreate(); // REFRESH!!!!
                            break;
                        case "Sunday":
                            sundayAdapter.setTasks(sundayTasks);
                            recreate(); // REFRESH!!!!
                            break;
                    }
                }

                // This takes the same stored day as a single removal and passes it with the weekly
                // directory to FileUtil.deleteDayFiles. The reload and recreate then show that day's column
                // from whatever files remain.
                if ("vn.dallalio.visualsupportforautism.visual_planning.weekly_planning.remove_all_tasks_weekly".equals(broadcastIntent.getAction()))
                {
                    String day = Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.weekly_activity_tmp_day", " ");
                    FileUtil.deleteDayFiles(context, Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir", " "), day);
                    loadTasks(false, day);
                    switch (day) {
                        case "Monday":
                            // clearTasks empties the adapter before recreate shows the files that
                            // remain.
                            mondayAdapter.clearTasks();
                            recreate(); // REFRESH!!!!
                            break;
                        case "Tuesday":
                            tuesdayAdapter.clearTasks();
                            recreate(); // REFRESH!!!!
                            break;
                        case "Wednesday":
                            wednesdayAdapter.clearTasks();
                            recreate(); // REFRESH!!!!
                            break;
                        case "Thursday":
                            thursdayAdapter.clearTasks();
                            recreate(); // REFRESH!!!!
                            break;
                        case "Friday":
                            fridayAdapter.clearTasks();
                            recreate(); // REFRESH!!!!
                            break;
                        case "Saturday":
                            saturdayAdapter.clearTasks();
                            recreate(); // REFRESH!!!!
                            break;
                        case "Sunday":
                            sundayAdapter.clearTasks();
                            recreate(); // REFRESH!!!!
                            break;
                    }
                }

                if ("app_autism.weekly_planning.action_dropped".equals(broadcastIntent.getAction()))
                {
                    // a pending drop advances today's current activity by one
                    int dropCount = Parameters.getInstance(ActivityWeeklyPlanning.this).getInt("vn.dallalio.visualsupportforautism.drop_counter", 0);
                    // Only a positive counter advances the position; setting it back to 0 first
                    // makes each pending drop count once.
                    if (dropCount > 0)
                    {
                        Parameters.getInstance(ActivityWeeklyPlanning.this).putInt("vn.dallalio.visualsupportforautism.drop_counter", 0);
                        // Example: position 2 becomes 3, and today's done count is stored under
                        // today's vp_num_done_activity key.
                        int currentPosition = Parameters.getInstance(ActivityWeeklyPlanning.this).getInt("vn.dallalio.visualsupportforautism.visual_planning.current_act_in_day_position", 0);
                        switch (DateUtil.getCurrentDay()) {
                            case "Monday":
                                // The stored value is mondayDoneCount as last set by the count
                                // refresh, not a fresh item count.
                                Parameters.getInstance(ActivityWeeklyPlanning.this)
                                    .putInt("vn.dallalio.visualsupportforautism.visual_planning.vp_num_done_activity_monday", mondayDoneCount);
                                Parameters.getInstance(ActivityWeeklyPlanning.this)
                                    .putInt("vn.dallalio.visualsupportforautism.visual_planning.current_act_in_day_position", currentPosition + 1);
                                break;
                            case "Tuesday":
                                Parameters.getInstance(ActivityWeeklyPlanning.this)
                                    .putInt("vn.dallalio.visualsupportforautism.visual_planning.vp_num_done_activity_tuesday", tuesdayDoneCount);
                                Parameters.getInstance(ActivityWeeklyPlanning.this)
                                    .putInt("vn.dallalio.visualsupportforautism.visual_planning.current_act_in_day_position", currentPosition + 1);
                                break;
                            case "Wednesday":
                                Parameters.getInstance(ActivityWeeklyPlanning.this)
                                    .putInt("vn.dallalio.visualsupportforautism.visual_planning.vp_num_done_activity_wednesday", wednesdayDoneCount);
                                Parameters.getInstance(ActivityWeeklyPlanning.this)
                                    .putInt("vn.dallalio.visualsupportforautism.visual_planning.current_act_in_day_position", currentPosition + 1);
                                break;
                            case "Thursday":
                                Parameters.getInstance(ActivityWeeklyPlanning.this)
                                    .putInt("vn.dallalio.visualsupportforautism.visual_planning.vp_num_done_activity_thursday", thursdayDoneCount);
                                Parameters.getInstance(ActivityWeeklyPlanning.this)
                                    .putInt("vn.dallalio.visualsupportforautism.visual_planning.current_act_in_day_position", currentPosition + 1);
                                break;
                            case "Friday":
                                Parameters.getInstance(ActivityWeeklyPlanning.this)
                                    .putInt("vn.dallalio.visualsupportforautism.visual_planning.vp_num_done_activity_friday", fridayDoneCount);
                                Parameters.getInstance(ActivityWeeklyPlanning.this)
                                    .putInt("vn.dallalio.visualsupportforautism.visual_planning.current_act_in_day_position", currentPosition + 1);
                                break;
                            case "Saturday":
                                Parameters.getInstance(ActivityWeeklyPlanning.this)
                                    .putInt("vn.dallalio.visualsupportforautism.visual_planning.vp_num_done_activity_saturday", saturdayDoneCount);
                                Parameters.getInstance(ActivityWeeklyPlanning.this)
                                    .putInt("vn.dallalio.visualsupportforautism.visual_planning.current_act_in_day_position", currentPosition + 1);
                                break;
                            case "Sunday":
                                Parameters.getInstance(ActivityWeeklyPlanning.this)
                                    .putInt("vn.dallalio.visualsupportforautism.visual_planning.vp_num_done_activity_sunday", sundayDoneCount);
                                Parameters.getInstance(ActivityWeeklyPlanning.this)
                                    .putInt("vn.dallalio.visualsupportforautism.visual_planning.current_act_in_day_position", currentPosition + 1);
                                break;
                        }
                    }
                    // recreate runs even when the counter was 0, so any drop broadcast rebuilds
                    // the screen.
                    recreate(); // REFRESH!!!!
                }
            }
        };
        // Registered last in onCreate, after the adapters exist, because the handlers read them.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy still matches the registration in onCreate; a
        // recreate registers a new receiver for the new instance.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }

    /**
     * When the stored execution day differs from today, the in-day position is reset to 0 and
     * today is stored. Example: stored "Monday" and today "Tuesday" give position 0 and a stored
     * "Tuesday".
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (!Parameters.getInstance(ActivityWeeklyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.current_day_in_execution", "")
            .equals(DateUtil.getCurrentDay()))
        {
            Parameters.getInstance(ActivityWeeklyPlanning.this).putInt("vn.dallalio.visualsupportforautism.visual_planning.current_act_in_day_position", 0);
            Parameters.getInstance(ActivityWeeklyPlanning.this).putString("vn.dallalio.visualsupportforautism.visual_planning.current_day_in_execution", DateUtil.getCurrentDay());
        }
        // The stored language is applied again on each resume, with the same key and default as in
        // onCreate.
        AppUtil.setLocale(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.languages)[1]));
    }

    /**
     * AppUtil.setLocale is called before super with the same stored language as in onCreate and onResume.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Same key and default as the calls in onCreate and onResume, so all three apply the same
        // locale.
        AppUtil.setLocale(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.languages)[1]));
        super.onSaveInstanceState(outState);
    }

}
