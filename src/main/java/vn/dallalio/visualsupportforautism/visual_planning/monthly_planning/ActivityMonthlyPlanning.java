/*
 * Runs a month-view planner on a Caldroid calendar: the user picks a start day and a target day,
 * crosses off days in between, and on the target day is shown a chosen picture as a reward. All
 * planning state is kept in Parameters under string keys: the start and target dates as DateTime
 * text, the flags is_start_date_set, is_target_date_set and is_busy, and the crossed-day string
 * set that onStop writes. Date clicks open SweetAlert dialogs whose buttons write that state and
 * then send local broadcasts. The receiver built in onCreate reacts by marking dates, repainting
 * the fragment, or swapping the calendar for the reward image. Choosing a target day launches an
 * image chooser, and onActivityResult saves the picked image to a fixed hidden file that the
 * reward view later loads.
 */
package vn.dallalio.visualsupportforautism.visual_planning.monthly_planning;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.CalendarHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;

import cn.pedant.SweetAlert.SweetAlertDialog;

import hirondelle.date4j.DateTime;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import cn.pedant.SweetAlert.OptAnimationLoader;
import vn.dallalio.visualsupportforautism.transform.CircleTransform;
import vn.dallalio.visualsupportforautism.util.AppUtil;
import vn.dallalio.visualsupportforautism.util.BitmapUtil;

public class ActivityMonthlyPlanning extends AppCompatActivity {
    /**
     * Container that setupCalendar puts the calendar fragment into; the cross_target_day branch of
     * the receiver hides it once the plan is finished.
     */
    @BindView(R.id.calendar_act_calendarView)
    FrameLayout calendar_act_calendarView;
    /**
     * Shows the saved reward picture; only the cross_target_day branch of the receiver makes it
     * visible and loads the image into it.
     */
    @BindView(R.id.complementation_img)
    ImageView complementation_img;
    /**
     * Clears the whole plan without asking and then finishes the activity, while the reset-all
     * button asks first and recreates the activity.
     */
    @BindView(R.id.monthly_planning_action_complimentation_restart)
    ImageView monthly_planning_action_complimentation_restart;
    /**
     * Made visible only when the target day is completed, replacing the reset-all container.
     */
    @BindView(R.id.monthly_planning_action_complimentation_restart_container)
    FrameLayout monthly_planning_action_complimentation_restart_container;
    /**
     * Opens a confirmation dialog; only its confirm button clears the plan.
     */
    @BindView(R.id.monthly_planning_action_reset_all)
    ImageView monthly_planning_action_reset_all;
    /**
     * Hidden together with the calendar when the target day is completed.
     */
    @BindView(R.id.monthly_planning_action_reset_all_container)
    FrameLayout monthly_planning_action_reset_all_container;
    /**
     * Built in onCreate, registered there with LocalBroadcastManager and unregistered in
     * onDestroy; it handles the three planner actions sent by this class.
     */
    BroadcastReceiver actionReceiver;
    /**
     * Loaded by loadAnimation and started on the reward image when cross_target_day arrives, so it
     * must be loaded before that broadcast can be handled.
     */
    AnimationSet complementationAnimation;
    /**
     * Days crossed during this session, kept only in memory; onStop turns each into text and
     * appends it to crossedDateStrings before saving.
     */
    ArrayList<DateTime> crossedDates = new ArrayList<>();
    /**
     * Text form of the crossed days. When a plan is active, setupCalendar replaces this list with
     * the saved set, so onStop writes the earlier days and this session's days together.
     */
    ArrayList<String> crossedDateStrings = new ArrayList<>();
    /**
     * A new instance is created on every setupCalendar call; the receiver, the click listeners and
     * onActivityResult all act on whichever instance is current.
     */
    private CalendarFragment calendarFragment;

    /**
     * The cast to AnimationSet requires the animation resource to be a set; onCreate calls this
     * before the receiver exists, so the field is set by the time it is used.
     */
    private void loadAnimation(){
        complementationAnimation = (AnimationSet) OptAnimationLoader.loadAnimation(this, R.anim.monthly_planning_complimentation);
    }

    /**
     * Wires the reset-all and restart buttons. Both write the same reset values to Parameters and
     * clear both crossed-day lists; they differ only in confirmation and in recreating versus
     * finishing.
     */
    private void setupClickListeners() {
        monthly_planning_action_reset_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Custom-image SweetAlert dialog; cancel only dismisses it, so nothing is changed
                // unless the user confirms.
                final SweetAlertDialog dialog = new SweetAlertDialog(ActivityMonthlyPlanning.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                dialog.setTitleText(dialog.getContext().getResources().getString(R.string.vs_ok_title));
                dialog.setContentText(dialog.getContext().getResources().getString(R.string.vs_monthly_planning_reset_planning));
                dialog.setCancelText(dialog.getContext().getResources().getString(R.string.vs_cancel));
                dialog.setConfirmText(dialog.getContext().getResources().getString(R.string.vs_ok));
                dialog.setCustomImage(R.drawable.allert_img_48dp);
                dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog clickedDialog) {
                        dialog.dismiss();
                    }
                });
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog clickedDialog) {

                        // Remove stored days
                        Parameters.getInstance(ActivityMonthlyPlanning.this).putString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.target_date", " ");
                        // A single space overwrites each stored date. Because is_busy is cleared
                        // too, setupCalendar will not try to parse these values, and a day's
                        // DateTime text can never equal it in onSelectDate.
                        Parameters.getInstance(ActivityMonthlyPlanning.this).putString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.start_date", " ");
                        // With is_busy false, onSelectDate goes back to offering start and target
                        // selection instead of crossing days.
                        Parameters.getInstance(ActivityMonthlyPlanning.this).putBoolean("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.is_busy", false);
                        // Both set flags are cleared, so a new plan becomes busy again only after
                        // a start and a target have each been chosen.
                        Parameters.getInstance(ActivityMonthlyPlanning.this).putBoolean("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.is_start_date_set"    , false);
                        Parameters.getInstance(ActivityMonthlyPlanning.this).putBoolean("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.is_target_date_set"    , false);
                        // Remove additional data
                        Parameters.getInstance(ActivityMonthlyPlanning.this).putString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.crossed_today"   , " ");
                        // The lists are emptied so that when onStop runs while the activity is
                        // recreated it saves an empty crossed-day set instead of the old days.
                        crossedDates.clear();
                        crossedDateStrings.clear();
                        // Repaints the current fragment before the activity is rebuilt with fresh
                        // state from Parameters.
                        calendarFragment.refreshView();
                        // Reset activity
                        ActivityMonthlyPlanning.this.recreate();
                        // The dialog is dismissed after recreate is requested; the rebuild happens
                        // after this handler returns.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Restart has no confirmation dialog and clears the same keys as reset-all.
        monthly_planning_action_complimentation_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remove stored days
                Parameters.getInstance(ActivityMonthlyPlanning.this).putString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.target_date", " ");
                Parameters.getInstance(ActivityMonthlyPlanning.this).putString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.start_date", " ");
                Parameters.getInstance(ActivityMonthlyPlanning.this).putBoolean("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.is_busy", false);
                Parameters.getInstance(ActivityMonthlyPlanning.this).putBoolean("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.is_start_date_set", false);
                Parameters.getInstance(ActivityMonthlyPlanning.this).putBoolean("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.is_target_date_set", false);
                // Remove additional data
                Parameters.getInstance(ActivityMonthlyPlanning.this).putString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.crossed_today", " ");
                crossedDates.clear();
                // Emptied so the onStop that follows finish stores an empty crossed-day set.
                crossedDateStrings.clear();

                // Close activity
                finish();
            }
        });
    }



    /**
     * Builds and attaches the calendar fragment. It branches on whether a crossed-day set is
     * stored: that branch restores crossed days and bounds when a plan is busy, while the other
     * selects today and applies either the plan's bounds or an initial minimum date. Both branches
     * pass the same arguments to the fragment, and both attach one listener that drives all
     * date-click dialogs. The savedInstanceState argument is not read here.
     */
    public void setupCalendar(Bundle savedInstanceState) {
        calendarFragment = new CalendarFragment();
        // Only the presence of a set is tested. An empty set, such as the one saved after a reset,
        // still takes this path, and then, with is_busy false, no minimum date is set.
        if (Parameters.getInstance(this).getStringSet("crossedDatesPref") != null) {

            final Bundle state = new Bundle();
            final Calendar cal = Calendar.getInstance();
            // Calendar.MONTH counts from zero while the fragment's month argument is passed as one
            // more; for the third month of the year Calendar gives 2 and the fragment receives 3.
            state.putInt("month", cal.get(Calendar.MONTH)+1);
            state.putInt("year", cal.get(Calendar.YEAR));
            // Month swiping is off, six-week grids are off, weeks start on Monday, and dates
            // outside the min/max range set below cannot be clicked.
            state.putBoolean("enableSwipe", false);
            state.putBoolean("sixWeeksInCalendar",false);
            state.putInt("startDayOfWeek", CaldroidFragment.MONDAY);
            state.putBoolean("enableClickOnDisabledDates",false);
            state.putInt("themeResource", R.style.CalendarTheme);

            calendarFragment.setArguments(state);
            ArrayList<String>  selectedDates;

            // Today is selected before any restored days are added.
            Date date = new Date();
            calendarFragment.setSelectedDate(date);
            // Crossed days and bounds are restored only while a plan is active.
            if(Parameters.getInstance(this).getBoolean("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.is_busy", false)){
                // The stored set is copied into a list; its order follows the set's own iteration
                // order, which does not matter because every day is simply selected.
                selectedDates = new ArrayList<String>(Parameters.getInstance(this).getStringSet("crossedDatesPref"));
                // The field now holds the restored days, so onStop saves them again together with
                // newly crossed ones.
                this.crossedDateStrings = selectedDates;
                // iterate on saved days and mark them as soon as you create the calendar fragment
                try {
                    // Each stored string is parsed by the DateTime constructor and converted to a
                    // Date before selection.
                    for (String day: selectedDates){
                        calendarFragment.setSelectedDate(CalendarHelper.convertDateTimeToDate(new DateTime(day)));
                    }
                } catch (NullPointerException ex) {
                    timber.log.Timber.e(ex);
                }

                // Set the start and target dates
                try {
                    // The stored start text is parsed with a null format argument; if either value
                    // fails to parse, the ParseException is printed and neither bound is set.
                    Date start_date = CalendarHelper.getDateFromString(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.start_date"), null);
                    Date target_date = CalendarHelper.getDateFromString(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.target_date"), null);
                    // The plan's start becomes the earliest and its target the latest clickable
                    // day.
                    calendarFragment.setMinDate(start_date);
                    calendarFragment.setMaxDate(target_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // If there are no crossed dates yet, create the calendar fragment and select the current day
            final Bundle state = new Bundle();
            // Same fragment arguments as in the other branch.
            final Calendar cal = Calendar.getInstance();
            state.putInt("month", cal.get(Calendar.MONTH)+1);
            state.putInt("year", cal.get(Calendar.YEAR));
            state.putBoolean("enableSwipe", false);
            state.putBoolean("sixWeeksInCalendar",false);
            state.putInt("startDayOfWeek", CaldroidFragment.MONDAY);
            state.putBoolean("enableClickOnDisabledDates",false);
            state.putInt("themeResource", R.style.CalendarTheme);
            calendarFragment.setArguments(state);

            // the current date
            calendarFragment.setSelectedDates(new Date(), new Date());

            // If a start & target date has been already set
            if(Parameters.getInstance(this).getBoolean("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.is_busy", false)){

                // Set the start and target dates
                try {
                    // Same bound restoration as the other branch, for an active plan that has no
                    // stored crossed-day set yet.
                    Date start_date = CalendarHelper.getDateFromString(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.start_date"), null);
                    Date target_date = CalendarHelper.getDateFromString(Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.target_date"), null);
                    calendarFragment.setMinDate(start_date);
                    calendarFragment.setMaxDate(target_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else{
                // Init the planning date
                Date start_date = new Date(Parameters.getInstance(this).getLong("vn.dallalio.visualsupportforautism.init_date", new Date().getTime()));
                // With no plan, the earliest clickable day is the init_date value read as epoch
                // milliseconds, or the current moment when that key has no value.
                calendarFragment.setMinDate(start_date);
            }
        }
        // One listener handles view creation, month change, long click and date selection; only
        // onSelectDate changes planner state.
        final CaldroidListener listener = new CaldroidListener() {
            // Runs once the fragment's view exists, which is when the arrow buttons, title and
            // weekday grid can be fetched and restyled.
            @Override
            public void onCaldroidViewCreated() {

                // Access child elements to style calendar top margin
                Button previousBtn = calendarFragment.getLeftArrowButton();
                Button nextBtn = calendarFragment.getRightArrowButton();
                TextView monthYearText = calendarFragment.getMonthTitleTextView();
                GridView gv = calendarFragment.getWeekdayGridView();
                // Looked up in the activity's view hierarchy, so the calendar view must already be
                // attached there.
                LinearLayout ll = findViewById(R.id.linearlayout1);
                // The casts assume the title and arrows sit inside a LinearLayout; any other
                // parent would throw ClassCastException here.
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) monthYearText.getLayoutParams();
                llp.gravity = Gravity.TOP;
                // The title is pinned to the top with a bottom margin taken from dimension
                // resources.
                llp.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.calendar_act_calendarView_top_margin));
                monthYearText.setLayoutParams(llp);
                ll.setPadding(0,getResources().getDimensionPixelSize(R.dimen.calendar_act_calendarView_ll_top_padding),0,getResources().getDimensionPixelSize(R.dimen.calendar_act_calendarView_ll_bottom_padding));
                LinearLayout.LayoutParams previousBtnParams = (LinearLayout.LayoutParams) previousBtn.getLayoutParams();
                // Each arrow gets an outer side margin of the same dimension, left for the
                // previous button and right for the next one.
                previousBtnParams.setMargins(getResources().getDimensionPixelSize(R.dimen.calendar_act_calendarView_side_margin), 0, 0, 0);

                previousBtn.setLayoutParams(previousBtnParams);
                LinearLayout.LayoutParams nextBtnParams = (LinearLayout.LayoutParams) nextBtn.getLayoutParams();
                nextBtnParams.setMargins(0,0,getResources().getDimensionPixelSize(R.dimen.calendar_act_calendarView_side_margin),0);
                nextBtn.setLayoutParams(nextBtnParams);
                monthYearText.setTextColor(ContextCompat.getColor(ActivityMonthlyPlanning.this, android.R.color.white));
                monthYearText.setBackgroundResource(R.drawable.edittext_metro);
                monthYearText.setTextColor(ContextCompat.getColor(ActivityMonthlyPlanning.this, android.R.color.white));

                ll.setBackgroundColor(ContextCompat.getColor(ActivityMonthlyPlanning.this, R.color.black_overlay_light));
                // The arrow buttons get text labels, size 20, centred, white on a button drawable.
                previousBtn.setText("<-");
                // Set text size of Left Scroll Button
                previousBtn.setTextSize(20);
                previousBtn.setGravity(Gravity.CENTER);
                previousBtn.setTextColor(ContextCompat.getColor(ActivityMonthlyPlanning.this, android.R.color.white));
                previousBtn.setBackgroundResource(R.drawable.edittext_metro_btn);
                nextBtn.setText("->");
                nextBtn.setTextSize(20);
                nextBtn.setGravity(Gravity.CENTER);
                nextBtn.setTextColor(ContextCompat.getColor(ActivityMonthlyPlanning.this, android.R.color.white));
                nextBtn.setBackgroundResource(R.drawable.edittext_metro_btn);
                // Vertical padding on the weekday header grid, taken from dimension resources.
                gv.setPadding(0,getResources().getDimensionPixelSize(R.dimen.calendar_act_calendarView_gridview_top_padding), 0, getResources().getDimensionPixelSize(R.dimen.calendar_act_calendarView_gridview_bottom_padding));
            }

            @Override
            public void onChangeMonth(int month, int year) {
                timber.log.Timber.d("on Change month");
                final Calendar cal = Calendar.getInstance();
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.YEAR, year);
            }

            @Override
            public void onLongClickDate(Date date, View view) {
                timber.log.Timber.d("on Long click Date");
            }

            // Three cases: a plan is active and the clicked day is not the target (offer to cross
            // it), a plan is active and the day is the target (update or finish), or no plan is
            // active (offer start or target). The target check compares the day's DateTime text
            // with the stored target text as strings.
            @Override
            public void onSelectDate(final Date date, View view) {
                // get current state
                if(Parameters.getInstance(ActivityMonthlyPlanning.this).getBoolean("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.is_busy", false)){

                    // Clicked on Date handle actions
                    if(!CalendarHelper.convertDateToDateTime(date).toString().equals(Parameters.getInstance(ActivityMonthlyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.target_date", ""))){

                        // Ask whether to cross the clicked date
                        final SweetAlertDialog dialog = new SweetAlertDialog(ActivityMonthlyPlanning.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                        // Shown when a plan is active and the clicked day's text differs from the
                        // stored target text; confirm crosses the day, cancel only dismisses.
                        dialog.setTitleText(dialog.getContext().getResources().getString(R.string.vs_ok_title));
                        dialog.setCancelText(dialog.getContext().getResources().getString(R.string.vs_monthly_planning_cancel));
                        dialog.setConfirmText(dialog.getContext().getResources().getString(R.string.vs_marke_date_with_complementation));
                        dialog.setCustomImage(R.drawable.allert_img_48dp);
                        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog clickedDialog) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog clickedDialog) {
                                // The dialog is closed before the crossing work so it is gone even
                                // if that work throws.
                                dialog.dismiss();
                                try {
                                    // get attached date
                                    String dateString = CalendarHelper.convertDateToDateTime(date).toString();
                                    // The day is handed to the receiver through the crossed_range
                                    // key instead of an intent extra; every crossing overwrites
                                    // it, so the receiver always reads the latest day.
                                    Parameters.getInstance(ActivityMonthlyPlanning.this).putString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.crossed_range", dateString);
                                    // When the clicked day matches today as converted by
                                    // CalendarHelper, its text is also recorded under
                                    // crossed_today.
                                    if(CalendarHelper.convertDateToDateTime(date).equals(CalendarHelper.convertDateToDateTime(new Date()))){
                                        Parameters.getInstance(ActivityMonthlyPlanning.this).putString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.crossed_today", dateString);
                                    }
                                    // Held only in memory until onStop saves it into the
                                    // crossed-day set.
                                    crossedDates.add(CalendarHelper.convertDateToDateTime(date));
                                    // Trigger event to show toast & mark date
                                    Intent intent = new Intent("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.cross_day");
                                    // get a reference to the localbroadcastmanager
                                    LocalBroadcastManager.getInstance(ActivityMonthlyPlanning.this).sendBroadcast(intent);
                                } catch (Throwable e1) {
                                    // Any throwable is printed; when it comes before the send, no
                                    // broadcast is made and the day is not marked.
                                    e1.printStackTrace();
                                }
                            }
                        });
                        // Nothing happens until the user picks a button.
                        dialog.show();
                    }else{

                        // Shown when the clicked day's text equals the stored target: confirm
                        // picks a new reward image, the neutral button completes the plan, cancel
                        // dismisses.
                        final SweetAlertDialog dialog = new SweetAlertDialog(ActivityMonthlyPlanning.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                        dialog.setTitleText(dialog.getContext().getResources().getString(R.string.vs_ok_title));
                        dialog.setCancelText(dialog.getContext().getResources().getString(R.string.vs_monthly_planning_cancel));
                        dialog.setConfirmText(dialog.getContext().getResources().getString(R.string.vs_target_date_update));
                        // The neutral button, labelled with the vs_delete string, is the one that
                        // sends cross_target_day below.
                        dialog.setNeutralText(dialog.getContext().getResources().getString(R.string.vs_delete));
                        dialog.setCustomImage(R.drawable.allert_img_48dp);
                        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog clickedDialog) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setNeutralClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog clickedDialog) {
                                // The dialog closes first; the day is then checked again against
                                // the stored target as DateTime values, and only a match sends
                                // cross_target_day.
                                dialog.dismiss();
                                // Complete the planning once the target date is crossed
                                if(CalendarHelper.convertDateToDateTime(date).equals(new DateTime(Parameters.getInstance(ActivityMonthlyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.target_date", "")))){
                                    // Trigger event to show the complementation image
                                    Intent intent = new Intent("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.cross_target_day");
                                    // get a reference to the localbroadcastmanager
                                    LocalBroadcastManager.getInstance(ActivityMonthlyPlanning.this).sendBroadcast(intent);
                                }
                            }
                        });
                        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog clickedDialog) {
                                // Rewrites the target with the same day's text and then lets the
                                // user replace the reward picture.
                                Parameters.getInstance(ActivityMonthlyPlanning.this).putString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.target_date", CalendarHelper.convertDateToDateTime(date).toString());
                                dialog.dismiss();

                                // Prompt the user to select an image from the gallery
                                Intent intent = new Intent();
                                // The chooser accepts any image type and returns its content URI
                                // in onActivityResult.
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                // The reward file path is the stored dir value plus a fixed hidden
                                // file name; onActivityResult and the receiver build exactly the
                                // same path.
                                String out_path = Parameters.getInstance(getApplicationContext()).getString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.dir") + File.separator + ".vs_monthly_planning.jpg";
                                // Create an empty file
                                File fout = new File(out_path);
                                // An empty file is created only when none exists; an IOException
                                // is printed and the chooser is still launched.
                                if(!fout.exists()){
                                    try {
                                        fout.createNewFile();
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                try {
                                    // Request code 8002 must match the check in onActivityResult,
                                    // or the picked image is ignored.
                                    startActivityForResult(Intent.createChooser(intent,"Select Picture"), 8002);
                                } catch (Throwable e1) {
                                    e1.printStackTrace();
                                }

                            }
                        });
                        dialog.show();
                    }

                }else{
                    // Clicked on Date handle actions
                    final SweetAlertDialog dialog = new SweetAlertDialog(ActivityMonthlyPlanning.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                    // No plan is active yet: the neutral button sets the start day, confirm sets
                    // the target day and asks for a reward image, cancel dismisses.
                    dialog.setTitleText(dialog.getContext().getResources().getString(R.string.vs_ok_title));
                    dialog.setCancelText(dialog.getContext().getResources().getString(R.string.vs_monthly_planning_cancel));
                    dialog.setConfirmText(dialog.getContext().getResources().getString(R.string.vs_monthly_planning_pick_start_and_target_date));
                    dialog.setNeutralText(dialog.getContext().getResources().getString(R.string.vs_monthly_planning_set_start_date));
                    dialog.setCustomImage(R.drawable.allert_img_48dp);
                    dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog clickedDialog) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setNeutralClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog clickedDialog) {
                            // Stores the start day as DateTime text and marks the start as set.
                            Parameters.getInstance(ActivityMonthlyPlanning.this).putString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.start_date", CalendarHelper.convertDateToDateTime(date).toString());
                            Parameters.getInstance(ActivityMonthlyPlanning.this).putBoolean("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.is_start_date_set", true);
                            // is_busy turns on only once both flags are true, so start and target
                            // may be chosen in either order; the second choice starts the plan.
                            if(Parameters.getInstance(ActivityMonthlyPlanning.this).getBoolean("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.is_start_date_set", false)
                                    && Parameters.getInstance(ActivityMonthlyPlanning.this).getBoolean("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.is_target_date_set", false)){
                                Parameters.getInstance(ActivityMonthlyPlanning.this).putBoolean("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.is_busy", true);
                            }
                            // Days before the new start become unclickable; the start_day
                            // broadcast makes the receiver repaint the fragment so this shows.
                            calendarFragment.setMinDate(date);
                            LocalBroadcastManager.getInstance(ActivityMonthlyPlanning.this).sendBroadcast(new Intent("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.start_day"));
                            dialog.dismiss();
                        }
                    });
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog clickedDialog) {
                            // Stores the target day as DateTime text and marks the target as set.
                            Parameters.getInstance(ActivityMonthlyPlanning.this).putString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.target_date", CalendarHelper.convertDateToDateTime(date).toString());
                            Parameters.getInstance(ActivityMonthlyPlanning.this).putBoolean("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.is_target_date_set", true);
                            // If target date and start date are set then set the planner as busy
                            if(Parameters.getInstance(ActivityMonthlyPlanning.this).getBoolean("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.is_start_date_set", false)
                                    && Parameters.getInstance(ActivityMonthlyPlanning.this).getBoolean("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.is_target_date_set", false)){
                                Parameters.getInstance(ActivityMonthlyPlanning.this).putBoolean("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.is_busy", true);
                            }
                            // Days after the target become unclickable; the repaint happens in
                            // onActivityResult once an image has been saved.
                            calendarFragment.setMaxDate(date);
                            dialog.dismiss();
                            // Prompt the user to select an image from the gallery
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            // Same placeholder file and chooser as the target-update path above.
                            String out_path = Parameters.getInstance(getApplicationContext()).getString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.dir") + File.separator + ".vs_monthly_planning.jpg";
                            // Create an empty file
                            File fout = new File(out_path);
                            if(!fout.exists()){
                                try {
                                    fout.createNewFile();
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            try {
                                startActivityForResult(Intent.createChooser(intent,"Select Picture"), 8002);
                            } catch (Throwable e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                    dialog.show();
                }
            }


        };
        // The listener is attached before the transaction commits, so the view-created callback
        // reaches it.
        calendarFragment.setCaldroidListener(listener);
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // replace swaps out any fragment already in the container, such as one the fragment
        // manager restored after recreation.
        t.replace(R.id.calendar_act_calendarView, calendarFragment);
        t.commit();
    }

    /**
     * Saves the image picked from the chooser as the reward picture and repaints the calendar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes and cancelled picks are ignored, leaving the placeholder file
        // untouched.
        if (requestCode == 8002 && resultCode == RESULT_OK) {
            InputStream inputStream = null;

            try {
                // Opens the returned content URI through the content resolver.
                inputStream = getApplicationContext().getContentResolver().openInputStream(data.getData());
                // decodeStream returns null when the data is not a decodable image, which leads to
                // the toast below.
                Bitmap imgBitmap = BitmapFactory.decodeStream(inputStream);
                // The stream is closed before the result is checked; an IOException while opening
                // or closing skips the save.
                inputStream.close();
                if (imgBitmap == null) {
                    // Let the user know something has gone wrong
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.vs_no_image_selected), Toast.LENGTH_SHORT).show();
                } else {
                    // Same fixed path that was created before the chooser and that the reward view
                    // loads.
                    String out_path = Parameters.getInstance(getApplicationContext()).getString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.dir") + File.separator + ".vs_monthly_planning.jpg";
                    timber.log.Timber.d(out_path);
                    // Overwrites the file at the fixed path through BitmapUtil.saveBitmap, passing
                    // 80 along with it.
                    BitmapUtil.saveBitmap(imgBitmap, 80, out_path);
                    timber.log.Timber.d("Target day: %s", Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.target_date", " "));
                    // trigger calendar date repaint here
                    calendarFragment.refreshView();
                }

            } catch (IOException e) {
                // Failures are only printed; the user gets no toast in this case.
                e.printStackTrace();
            }
        }

    }

    /**
     * The order matters: locale first, then the layout, view binding, animation and calendar, then
     * the click listeners and the receiver that use the bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set the right locale for this app
        final String lang = Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", "it");
        // Applied before super.onCreate and setContentView so the layout is inflated after it; the
        // stored language code defaults to "it".
        AppUtil.setLocale(this, lang);

        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView so the views exist, and must come before
        // setupClickListeners, which dereferences the bound buttons.
        setContentView(R.layout.activity_monthly_planning);
        // setup butterknife
        ButterKnife.bind(this);
        // setup animation
        loadAnimation();
        // setup calendar fragment
        setupCalendar(savedInstanceState);

        // setup actions
        IntentFilter intentFilter = new IntentFilter();
        // All three actions are sent only by this activity's dialog handlers.
        intentFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.cross_day");
        intentFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.start_day");
        intentFilter.addAction("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.cross_target_day");

        // Runs after binding, since it sets listeners on the bound ImageViews.
        setupClickListeners();
        // Dispatches on the intent action; each branch is checked on its own, and only the planner
        // actions registered below are delivered.
        this.actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A day was crossed: its text is read back from crossed_range, since the intent
                // carries no extras.
                if(("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.cross_day").equals(intent.getAction())){
                    try {
                        final Date date = CalendarHelper.getDateFromString(Parameters.getInstance(ActivityMonthlyPlanning.this).getString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.crossed_range"), null);
                        // Marks the crossed day on the current fragment; a success toast follows
                        // and then a repaint.
                        calendarFragment.setSelectedDate(date);

                        toast.styled.core.StyledToast.success(ActivityMonthlyPlanning.this, getResources().getString(R.string.vs_keep_up), Toast.LENGTH_SHORT, true).show();
                        calendarFragment.refreshView();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // If the stored text cannot be parsed, nothing is marked and an error
                        // toast is shown.
                        toast.styled.core.StyledToast.error(ActivityMonthlyPlanning.this, getResources().getString(R.string.vs_keep_up_parse_err), Toast.LENGTH_SHORT, true).show();
                    }
                }

                if(("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.start_day").equals(intent.getAction())){
                    // Repaints so the new minimum date set by the start-day button appears.
                    calendarFragment.refreshView();
                }
                if(("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.cross_target_day").equals(intent.getAction())){
                    // The plan is finished: the calendar and the reset-all button are hidden and
                    // the restart button and reward image are shown.
                    calendar_act_calendarView.setVisibility(View.GONE);
                    monthly_planning_action_reset_all_container.setVisibility(View.GONE);
                    // show the complimentation button
                    monthly_planning_action_complimentation_restart_container.setVisibility(View.VISIBLE);
                    complementation_img.setVisibility(View.VISIBLE);

                    // set the complimentation image
                    RequestCreator requestCreator = Picasso.get().load(new File(Parameters.getInstance(context).getString("vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.dir") +
                            File.separator + ".vs_monthly_planning.jpg"));
                    // The image is cropped to a circle and resized to fit the view's bounds.
                    requestCreator.transform(new CircleTransform());
                    requestCreator.fit();
                    // The memory cache is skipped for both reading and writing because the reward
                    // is always the same file path overwritten in place; a cached bitmap would
                    // keep showing the old picture.
                    requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE);
                    requestCreator.into(complementation_img);
                    // Animate the Complimentation
                    complementation_img.startAnimation(complementationAnimation);

                }

            }
        };

        // Registration happens after the receiver is built; the broadcasts it handles are sent
        // only after user clicks, which come once onCreate has returned.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                actionReceiver, intentFilter);
    }

    /**
     * Unregisters the receiver registered in onCreate so it does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregister the receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
    }

    /**
     * Nothing extra is saved; the plan is rebuilt from Parameters in setupCalendar every time the
     * activity is created.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Saves the crossed days. crossedDates is never emptied here, so each later onStop appends the
     * same strings again; the HashSet collapses them. Crossing two days and stopping twice leaves
     * four new entries in the list but two in the saved set, alongside any restored days.
     */
    @Override
    public void onStop() {
        super.onStop();
        for (DateTime date : crossedDates) {
            crossedDateStrings.add(date.toString());
        }
        Parameters.getInstance(this).putStringSet("crossedDatesPref", new HashSet<>(crossedDateStrings));
    }

}
