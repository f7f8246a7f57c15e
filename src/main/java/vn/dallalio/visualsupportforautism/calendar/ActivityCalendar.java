/*
 * Runs a step-by-step calendar exercise in which the user works through one frame at a time: days,
 * then date, month, year, season and weather, ending with a reward dialog. The current step is a
 * string stored in the shared Parameters under the calendar_mode key. setupDragListeners reads
 * that string to pick which frame gets a CalendarDragListener, and onCalendarEvent advances it.
 * Broadcasts whose actions match the strings given to those drag listeners reach onCalendarEvent
 * through CalendarBroadcastReceiver. onCalendarEvent then swaps the visible layout, fills the next
 * grid from CalendarDataProvider and moves to the next mode.
 */
package vn.dallalio.visualsupportforautism.calendar;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;
import java.util.Random;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.calendar.adapters.DateAdapter;
import vn.dallalio.visualsupportforautism.calendar.adapters.MonthAdapter;
import vn.dallalio.visualsupportforautism.calendar.adapters.SeasonAdapter;
import vn.dallalio.visualsupportforautism.calendar.adapters.WeatherAdapter;
import vn.dallalio.visualsupportforautism.calendar.adapters.YearAdapter;
import vn.dallalio.visualsupportforautism.calendar.drag_drop.CalendarDragListener;
import vn.dallalio.visualsupportforautism.calendar.drag_drop.CalendarTouchListener;
import vn.dallalio.visualsupportforautism.calendar.models.DateModel;
import vn.dallalio.visualsupportforautism.calendar.models.MonthModel;
import vn.dallalio.visualsupportforautism.calendar.models.SeasonModel;
import vn.dallalio.visualsupportforautism.calendar.models.WeatherModel;
import vn.dallalio.visualsupportforautism.calendar.models.YearModel;
import vn.dallalio.visualsupportforautism.data.calendar.CalendarDataProvider;
import vn.dallalio.visualsupportforautism.databinding.ActivityCalendarBinding;
import vn.dallalio.visualsupportforautism.fragment.dialog.buttonimgdialog.ButtonImageDialogFragment;
import vn.dallalio.visualsupportforautism.util.AppUtil;
import vn.dallalio.visualsupportforautism.util.UtilsKt;

public class ActivityCalendar extends AppCompatActivity implements CalendarBroadcastReceiver.CalendarBroadcastListener {

    /**
     * Set in onCreate by setContentView; every listener setup and every step change goes through
     * it, so nothing may use it before onCreate has run.
     */
    private ActivityCalendarBinding binding;
    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    private CalendarBroadcastReceiver broadcastReceiver;
    /**
     * Each adapter field stays null until its step is reached, and is replaced by a new adapter if
     * that step's broadcast arrives again.
     */
    private DateAdapter dateAdapter;
    private MonthAdapter monthAdapter;
    private YearAdapter yearAdapter;
    private SeasonAdapter seasonAdapter;
    private WeatherAdapter weatherAdapter;
    /**
     * Created in onCreate from the application context; it supplies the item list for each step in
     * onCalendarEvent.
     */
    private CalendarDataProvider dataProvider;

    /**
     * Reads the step name that onCreate and onCalendarEvent write; within this class the written
     * values are DAY, DATE, MONTH, YEAR, SEASON and WEATHER.
     */
    private String getCalendarMode() {
        return Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.calendar.calendar_mode");
    }

    /**
     * Attaches a drag listener to the one frame for the current mode, tagged with the action that
     * onCalendarEvent handles for that step. For example, in DATE mode dateFrame gets the date
     * action, whose case then switches to MONTH. A mode outside the six cases attaches nothing.
     */
    private void setupDragListeners() {
        switch (getCalendarMode()) {
            case "DAY":
                binding.headerFrame.setOnDragListener(new CalendarDragListener("vn.dallalio.visualsupportforautism.calendar.calendar_drag_event_days"));
                break;
            case "DATE":
                binding.dateFrame.setOnDragListener(new CalendarDragListener("vn.dallalio.visualsupportforautism.calendar.calendar_drag_event_date"));
                break;
            case "MONTH":
                binding.monthFrame.setOnDragListener(new CalendarDragListener("vn.dallalio.visualsupportforautism.calendar.calendar_drag_event_month"));
                break;
            case "YEAR":
                binding.footerFrame.setOnDragListener(new CalendarDragListener("vn.dallalio.visualsupportforautism.calendar.calendar_drag_event_year"));
                break;
            case "SEASON":
                binding.seasonFrame.setOnDragListener(new CalendarDragListener("vn.dallalio.visualsupportforautism.calendar.calendar_drag_event_season"));
                break;
            case "WEATHER":
                binding.weatherFrame.setOnDragListener(new CalendarDragListener("vn.dallalio.visualsupportforautism.calendar.calendar_drag_event_weather"));
                break;
        }
    }

    /**
     * Only DAY mode gets touch listeners here, on the seven weekday labels; in the later steps
     * each adapter attaches a CalendarTouchListener to its item's text in bindItem instead.
     */
    private void setupTouchListeners() {
        switch (getCalendarMode()) {
            case "DAY":
                binding.daysLayout.labelMonday.setOnTouchListener(new CalendarTouchListener());
                binding.daysLayout.labelTuesday.setOnTouchListener(new CalendarTouchListener());
                binding.daysLayout.labelWednesday.setOnTouchListener(new CalendarTouchListener());
                binding.daysLayout.labelThursday.setOnTouchListener(new CalendarTouchListener());
                binding.daysLayout.labelFriday.setOnTouchListener(new CalendarTouchListener());
                binding.daysLayout.labelSaturday.setOnTouchListener(new CalendarTouchListener());
                binding.daysLayout.labelSunday.setOnTouchListener(new CalendarTouchListener());
                break;
        }
    }

    /**
     * Method-reference target for the fab shown after the last step; it ignores the view and
     * behaves like a system Back press.
     */
    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * nextInt(10) yields 0 to 9. Values 1 through 9 map to star_1 through star_9, and 0 falls to
     * the default, star_0, so each of the ten images is equally likely. For example, a draw of 4
     * returns star_4.
     */
    public int getRandomImageResId() {
        int random = new Random().nextInt(10);
        switch (random) {
            case 1:
                return R.drawable.star_1;
            case 2:
                return R.drawable.star_2;
            case 3:
                return R.drawable.star_3;
            case 4:
                return R.drawable.star_4;
            case 5:
                return R.drawable.star_5;
            case 6:
                return R.drawable.star_6;
            case 7:
                return R.drawable.star_7;
            case 8:
                return R.drawable.star_8;
            case 9:
                return R.drawable.star_9;
            default:
                return R.drawable.star_0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language, "it" when none is stored, is applied before super.onCreate and
        // setContentView so the layout inflated below and the strings loaded later use that
        // locale.
        String lang = Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", "it");
        AppUtil.setLocale(this, lang);

        super.onCreate(savedInstanceState);

        ActivityCalendarViewModel viewModel = new ViewModelProvider(this, new ActivityCalendarViewModel.Factory()).get(ActivityCalendarViewModel.class);
        // Inflates activity_calendar and returns its binding; the listener setups below use it, so
        // this must come before them.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_calendar);

        dataProvider = new CalendarDataProvider(getApplicationContext());

        // Each launch restarts at the DAY step by overwriting any mode left in Parameters; this
        // must come before setupDragListeners and setupTouchListeners, which read it.
        Parameters.getInstance(this).putString("vn.dallalio.visualsupportforautism.calendar.calendar_mode", "DAY");

        setupDragListeners();
        setupTouchListeners();

        // Lists the six actions the drag listeners are tagged with, so each of them reaches
        // onCalendarEvent through the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("vn.dallalio.visualsupportforautism.calendar.calendar_drag_event_days");
        filter.addAction("vn.dallalio.visualsupportforautism.calendar.calendar_drag_event_date");
        filter.addAction("vn.dallalio.visualsupportforautism.calendar.calendar_drag_event_month");
        filter.addAction("vn.dallalio.visualsupportforautism.calendar.calendar_drag_event_year");
        filter.addAction("vn.dallalio.visualsupportforautism.calendar.calendar_drag_event_season");
        filter.addAction("vn.dallalio.visualsupportforautism.calendar.calendar_drag_event_weather");

        broadcastReceiver = new CalendarBroadcastReceiver(this);
        // Registered with LocalBroadcastManager, so only broadcasts sent within this app's process
        // reach it; it stays registered until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Clears only the translucent status bar bit with a mask, leaving the other window flags
        // as they were, before immersive mode is applied.
        params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(params);
        UtilsKt.setImmersiveMode(getWindow());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver stops calling back into this
        // activity once it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onCalendarEvent(Intent intent) {
        // An intent without an action matches no step and is dropped here, because a switch on a
        // null string would throw.
        if (intent.getAction() == null) return;
        switch (intent.getAction()) {
            // Days step done: shows the date grid at seven columns per row, fills it from
            // getDates, then moves to DATE so that dateFrame accepts the next drop.
            case "vn.dallalio.visualsupportforautism.calendar.calendar_drag_event_days": {
                timber.log.Timber.d("vn.dallalio.visualsupportforautism.calendar.calendar_drag_event_days");
                // Enable date view
                binding.daysLayout.root.setVisibility(View.GONE);
                binding.datesLayout.root.setVisibility(View.VISIBLE);
                // Configure recycler view
                binding.datesLayout.datesRecyclerView.setLayoutManager(new GridLayoutManager(this, 7));
                dateAdapter = new DateAdapter();
                binding.datesLayout.datesRecyclerView.setAdapter(dateAdapter);
                // Add and display items
                List<DateModel> items = dataProvider.getDates();
                dateAdapter.submitList(items);
                dateAdapter.notifyDataSetChanged();
                // The mode must change before setupDragListeners, which reads it to choose the
                // frame; in the other order headerFrame would be tagged again instead of
                // dateFrame.
                Parameters.getInstance(this).putString("vn.dallalio.visualsupportforautism.calendar.calendar_mode", "DATE");
                setupDragListeners();
                break;
            }
            // Date step done: the month grid uses three columns, so if getMonths returns 12 items
            // they fill four rows. The mode then moves to MONTH so monthFrame takes the next drop.
            case "vn.dallalio.visualsupportforautism.calendar.calendar_drag_event_date": {
                binding.datesLayout.root.setVisibility(View.GONE);
                binding.monthLayout.container.setVisibility(View.VISIBLE);
                binding.monthLayout.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
                monthAdapter = new MonthAdapter();
                binding.monthLayout.recyclerView.setAdapter(monthAdapter);
                List<MonthModel> items = dataProvider.getMonths();
                monthAdapter.submitList(items);
                monthAdapter.notifyDataSetChanged();
                Parameters.getInstance(this).putString("vn.dallalio.visualsupportforautism.calendar.calendar_mode", "MONTH");
                setupDragListeners();
                break;
            }
            // Month step done: years are listed one per row, then the mode moves to YEAR so
            // footerFrame takes the next drop.
            case "vn.dallalio.visualsupportforautism.calendar.calendar_drag_event_month": {
                binding.monthLayout.container.setVisibility(View.GONE);
                binding.yearLayout.container.setVisibility(View.VISIBLE);
                binding.yearLayout.recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
                yearAdapter = new YearAdapter();
                binding.yearLayout.recyclerView.setAdapter(yearAdapter);
                List<YearModel> items = dataProvider.getYears();
                yearAdapter.submitList(items);
                yearAdapter.notifyDataSetChanged();
                Parameters.getInstance(this).putString("vn.dallalio.visualsupportforautism.calendar.calendar_mode", "YEAR");
                setupDragListeners();
                break;
            }
            // Year step done: seasons are shown two per row, the mode becomes SEASON and
            // seasonFrame takes the next drop.
            case "vn.dallalio.visualsupportforautism.calendar.calendar_drag_event_year": {
                binding.yearLayout.container.setVisibility(View.GONE);
                binding.seasonLayout.container.setVisibility(View.VISIBLE);
                binding.seasonLayout.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                seasonAdapter = new SeasonAdapter();
                binding.seasonLayout.recyclerView.setAdapter(seasonAdapter);
                List<SeasonModel> items = dataProvider.getSeasons();
                seasonAdapter.submitList(items);
                seasonAdapter.notifyDataSetChanged();
                Parameters.getInstance(this).putString("vn.dallalio.visualsupportforautism.calendar.calendar_mode", "SEASON");
                setupDragListeners();
                break;
            }
            // Season step done: weather items are shown two per row, the mode becomes WEATHER and
            // weatherFrame takes the last drop.
            case "vn.dallalio.visualsupportforautism.calendar.calendar_drag_event_season": {
                binding.seasonLayout.container.setVisibility(View.GONE);
                binding.weatherLayout.container.setVisibility(View.VISIBLE);
                binding.weatherLayout.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                weatherAdapter = new WeatherAdapter();
                binding.weatherLayout.recyclerView.setAdapter(weatherAdapter);
                List<WeatherModel> items = dataProvider.getWeathers();
                weatherAdapter.submitList(items);
                weatherAdapter.notifyDataSetChanged();
                Parameters.getInstance(this).putString("vn.dallalio.visualsupportforautism.calendar.calendar_mode", "WEATHER");
                setupDragListeners();
                break;
            }
            // Final step: no new mode is set and setupDragListeners is not called, so the mode
            // stays WEATHER. It shows the end dialog with a random star image and an OK button,
            // hides the weather grid and reveals the fab that leaves the activity.
            case "vn.dallalio.visualsupportforautism.calendar.calendar_drag_event_weather": {
                Resources res = getResources();
                ButtonImageDialogFragment dialog = ButtonImageDialogFragment.newInstance(
                        res.getString(R.string.text_end),
                        res.getString(R.string.text_end_message),
                        getRandomImageResId(),
                        res.getString(android.R.string.ok)
                );
                dialog.setClickListener(null);
                dialog.show(getSupportFragmentManager(), null);

                binding.weatherLayout.container.setVisibility(View.GONE);
                binding.fab.setVisibility(View.VISIBLE);
                binding.fab.setOnClickListener(this::onBackClicked);
                break;
            }
        }
    }
}
