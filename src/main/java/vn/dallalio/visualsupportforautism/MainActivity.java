/*
 * Runs the home screen: it applies the stored language, shows the welcome tutorial if enabled,
 * asks for camera and storage permissions, then sets up the toolbar, navigation drawer, a hidden
 * bottom sheet with a fish view, and the feature buttons. The main buttons, drawer rows and
 * several toolbar items log an analytics event and then open another screen; the timer and token
 * economy paths first store a navigation_state value in Parameters. The manual and language menus
 * are CancelableDialogFragment lists, and the user's pick comes back to onListItemSelected under
 * request code 100 or 101. Each resume rechecks the app folders, shows or hides the manuals based
 * on the stored language, and may show a blocking update dialog. onPostResume refreshes Firebase
 * Remote Config.
 */
package vn.dallalio.visualsupportforautism;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.vn.dallalio.fantasy.view.FishView;

import app.dialog.CancelableDialog;
import app.dialog.CancelableDialogFragment;
import fantasy.graphics.animation.aquarium.fragment.FishFragment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import vn.dallalio.visualsupportforautism.activity.AboutUsActivity;
import vn.dallalio.visualsupportforautism.activity.ManualTimerActivity;
import vn.dallalio.visualsupportforautism.activity.ManualTokenEconomyActivity;
import vn.dallalio.visualsupportforautism.activity.ManualVisualPlanningActivity;
import vn.dallalio.visualsupportforautism.activity.VSFATimerActivity;
import vn.dallalio.visualsupportforautism.activity.donate.DonateUsActivity;
import vn.dallalio.visualsupportforautism.activity.settings.SettingArticleActivity;
import vn.dallalio.visualsupportforautism.activity.settings.SettingMenuActivity;
import vn.dallalio.visualsupportforautism.activity.tutorials.TutorialActivity;
import vn.dallalio.visualsupportforautism.animation.AnimationCompl;
import vn.dallalio.visualsupportforautism.animation.IAnimationContract;
import cn.pedant.SweetAlert.OptAnimationLoader;
import vn.dallalio.visualsupportforautism.calendar.ActivityCalendar;
import vn.dallalio.visualsupportforautism.token_economy.TokEcoActivity;
import vn.dallalio.visualsupportforautism.util.AnalyticsUtilsKt;
import vn.dallalio.visualsupportforautism.util.AppUtil;
import vn.dallalio.visualsupportforautism.util.FileUtil;
import vn.dallalio.visualsupportforautism.util.NavigatorKt;
import vn.dallalio.visualsupportforautism.util.UIHelper;
import vn.dallalio.visualsupportforautism.util.UtilsKt;
import vn.dallalio.visualsupportforautism.visual_planning.ActivityVisualPlanningPanel;
import vn.dallalio.visualsupportforautism.widget.BottomSheetBehavior;

public class MainActivity extends AppCompatActivity
    implements View.OnClickListener, CancelableDialog.ListItemListener
{
    /**
     * The same three permissions are checked one by one in requestPermissions, so adding or
     * removing one here also means editing that check.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
        "android.permission.CAMERA",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE"
    };
    /**
     * Set in initBottomSheetAndFish. It starts hidden and is only expanded by the small animated
     * icon, which gets a click listener only for non-premium users.
     */
    private BottomSheetBehavior<?> bottomSheetBehavior;
    /**
     * The fish fragment is added without a container under the tag "FishFragment". fishView draws
     * it, and onDestroy releases it.
     */
    private FishFragment fishFragment;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private Toolbar toolbar;
    private ImageView animatedIcon;
    private FishView fishView;
    private TextView versionText;
    private TextView articlesText;

    /**
     * Called last in onCreate, after setContentView and setClickListeners, because it looks up the
     * same views that are already in the layout.
     */
    private void initAnimations()
    {
        // A single AnimationCompl instance animates the five main-screen views. It is the same set
        // that setClickListeners wires, except ibCalendar, which gets no animation.
        IAnimationContract iAnimationContract = new AnimationCompl();
        iAnimationContract.applyAnimation(findViewById(R.id.startTimer));
        iAnimationContract.applyAnimation(findViewById(R.id.tokenEconomy));
        iAnimationContract.applyAnimation(findViewById(R.id.visualPlanning));
        iAnimationContract.applyAnimation(findViewById(R.id.manualLinearLayout));
        iAnimationContract.applyAnimation(findViewById(R.id.displayDate));
        // The app folders are created here once per onCreate. onResume also re-creates them if the
        // checked directory has disappeared in the meantime.
        FileUtil.createAppFolders();
    }

    /**
     * Needs the layout inflated first. It fills the version label, starts the icon's repeating
     * scale animation, hides the bottom sheet, attaches or reuses the fish fragment, and wires the
     * articles link.
     */
    private void initBottomSheetAndFish()
    {
        versionText = findViewById(R.id.versionText);
        versionText.setText("App4Autism Version 112 - 1.2.3.9 \u00A9 2020");
        animatedIcon = findViewById(R.id.animatedIcon);
        animatedIcon.startAnimation(OptAnimationLoader.loadAnimation(this, R.anim._scale_repeat));
        // BottomSheetBehavior.from reads the behavior attached to bottomSheetPanel in the layout,
        // so that view must carry this behavior or the call fails.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheetPanel));
        // The sheet starts hidden; the small icon expands it.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // The is_premium flag defaults to false, so a user with no stored flag is treated as
        // non-premium and gets the donate icon. A premium user sees the icon animate, but tapping
        // it does nothing and the sheet stays hidden.
        if(!Parameters.getInstance(getApplicationContext()).getBoolean("is_premium", false))
        {
            // The icon is the only code in this class that changes the sheet's state after
            // startup.
            animatedIcon.setOnClickListener(view -> onSmallIconDonateClick(view));
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onSlide(View bottomSheet, float slideOffset)
                {
                }

                @Override
                public void onStateChanged(View bottomSheet, int newState)
                {
                }
            });
        }
        fishView = findViewById(R.id.fishView);
        // After recreate(), for example after a language change, the fragment manager restores the
        // tagged fragment. Looking it up by tag first avoids adding a second FishFragment on top
        // of the restored one.
        fishFragment = (FishFragment)getSupportFragmentManager().findFragmentByTag("FishFragment");
        if(fishFragment == null)
        {
            fishFragment = new FishFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(fishFragment, "FishFragment");
            // commit() is asynchronous, but fishFragment already holds the new instance, so
            // setFish below does not depend on the transaction having run.
            transaction.commit();
        }
        // Must come after the lookup-or-create step above, which guarantees fishFragment is
        // non-null here.
        fishView.setFish(fishFragment);
        articlesText = findViewById(R.id.articlesText);
        articlesText.setOnClickListener(view -> onArticlesClick(view));
    }

    private void onSmallIconDonateClick(View view)
    {
        AnalyticsUtilsKt.logEvent(getApplicationContext(), "main_activity_small_icon_donate", "User clicks donate from small icon");
        // Expanding the sheet is the icon's only effect beyond logging; nothing in this class
        // collapses the sheet again.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void onArticlesClick(View view)
    {
        AnalyticsUtilsKt.logEvent(getApplicationContext(), "main_activity_articles", "User clicks Articles in Main UI");
        // Opens the articles screen through navigateHorizontal, the same helper the toolbar
        // settings item uses, rather than a plain startActivity.
        NavigatorKt.navigateHorizontal(this, this, SettingArticleActivity.class);
    }

    private void onUpdateClick(DialogInterface dialogInterface, int which)
    {
        // The update URL is resolved through getRemoteOrResourceString, the same lookup onResume
        // uses for the other update strings, falling back to the app_latest_version_url resource.
        String updateUrl = UtilsKt.getRemoteOrResourceString(getResources(), R.string.app_latest_version_url);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
    }

    private void showWelcomeTutorial()
    {
        // Defaults to true, so the tutorial opens on every onCreate, including each recreate(),
        // until that key is stored as false.
        boolean tutorialEnabled = Parameters.getInstance(this).getBoolean("vn.dallalio.visualsupportforautism.is_enable_welcome_tutorial", true);
        if(tutorialEnabled)
            startActivity(new Intent(this, TutorialActivity.class));
    }

    /**
     * All six views send their taps to onClick, which tells them apart by view id. onDestroy
     * clears the same six listeners.
     */
    private void setClickListeners()
    {
        findViewById(R.id.startTimer).setOnClickListener(this);
        findViewById(R.id.tokenEconomy).setOnClickListener(this);
        findViewById(R.id.visualPlanning).setOnClickListener(this);
        findViewById(R.id.manualLinearLayout).setOnClickListener(this);
        findViewById(R.id.ibCalendar).setOnClickListener(this);
        findViewById(R.id.displayDate).setOnClickListener(this);
    }

    /**
     * Must run before setupDrawer, because the drawer toggle is built with the toolbar field;
     * swapping the two calls would hand the toggle a null toolbar.
     */
    private void setupToolbar()
    {
        toolbar = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            // The home-as-up button uses the ic_toolbar drawable. Its taps arrive in
            // onOptionsItemSelected as android.R.id.home, which toggles the drawer.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_toolbar);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupDrawer()
    {
        drawerLayout = findViewById(R.id.drawerLayout);
        // The tint8 color dims the content behind the drawer while it is open.
        drawerLayout.setScrimColor(ContextCompat.getColor(getApplicationContext(), R.color.tint8));
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            // Coordinates come from the drawer view handed to onDrawerOpened, not from the tapped row.
            private void onTimerClicked(View drawerView, View row)
            {
                // The drawer's timer row follows the same path as the main startTimer button: log
                // the event, store 203 in navigation_state, then open VSFATimerActivity. Only this
                // drawer path can add the animation extras.
                AnalyticsUtilsKt.logEvent(getApplicationContext(), "main_activity_drawer_open_timer", "User clicks Timer from drawer");
                Intent intent = new Intent(MainActivity.this, VSFATimerActivity.class);
                // The animate, centerX and centerY extras are only added when UIHelper reports
                // animations are enabled; otherwise the intent carries no extras.
                if(UIHelper.isAnimationEnabled(MainActivity.this))
                {
                    intent.putExtra("animate", true);
                    // Each term is cast to int separately, so fractions are dropped per term.
                    // Example: a drawer at x 0 and width 601 gives 0 + (int)(500.83) = 500, and at
                    // y 0 with height 1200, centerY is 0 + 1000 = 1000.
                    intent.putExtra("centerX", (int)drawerView.getX() + (int)(drawerView.getWidth() / 1.2F));
                    intent.putExtra("centerY", (int)drawerView.getY() + (int)(drawerView.getHeight() / 1.2F));
                }
                Parameters.getInstance(MainActivity.this).putInt("vn.dallalio.visualsupportforautism.navigation_state", 203);
                MainActivity.this.startActivity(intent);
            }

            // Stores 204 in navigation_state before opening TokEcoActivity, matching the main
            // tokenEconomy button and manual entry 2 in onListItemSelected.
            private void onTokenEconomyClicked(View view)
            {
                AnalyticsUtilsKt.logEvent(getApplicationContext(), "main_activity_drawer_open_token_economy", "User clicks Token Economy from drawer");
                Parameters.getInstance(MainActivity.this).putInt("vn.dallalio.visualsupportforautism.navigation_state", 204);
                Intent intent = new Intent(MainActivity.this, TokEcoActivity.class);
                MainActivity.this.startActivity(intent);
            }

            // Unlike the timer and token economy rows, this row stores no navigation_state value
            // before opening the panel.
            private void onVisualPlanningClicked(View view)
            {
                AnalyticsUtilsKt.logEvent(getApplicationContext(), "main_activity_drawer_open_visual_planning", "User clicks Visual Planning from drawer");
                Intent intent = new Intent(MainActivity.this, ActivityVisualPlanningPanel.class);
                MainActivity.this.startActivity(intent);
            }

            // Builds the same manuals dialog as the main manualLinearLayout button, with request
            // code 100, so both entry points end in the 100 branch of onListItemSelected.
            private void onManualClicked(View view)
            {
                AnalyticsUtilsKt.logEvent(getApplicationContext(), "main_activity_drawer_open_manual", "User clicks Manuals from drawer");
                CancelableDialog.DialogBuilder<CancelableDialogFragment, Fragment> builder = new CancelableDialogFragment.Builder();
                builder.setTitle(R.string.manuals);
                builder.setItems(R.array.click_dialog_options, MainActivity.this.getManualOptions());
                builder.setRequestCode(100);
                builder.build().show(MainActivity.this.getSupportFragmentManager(), "dialog");
            }

            private void onSettingsClicked(View view)
            {
                AnalyticsUtilsKt.logEvent(getApplicationContext(), "main_activity_drawer_open_settings", "User clicks Settings from drawer");
                Intent intent = new Intent(MainActivity.this, SettingMenuActivity.class);
                MainActivity.this.startActivity(intent);
            }

            private void onAboutUsClicked(View view)
            {
                AnalyticsUtilsKt.logEvent(getApplicationContext(), "main_activity_drawer_open_about_us", "User clicks About Us from drawer");
                Intent intent = new Intent(MainActivity.this, AboutUsActivity.class);
                MainActivity.this.startActivity(intent);
            }

            @Override
            public void onDrawerOpened(View view)
            {
                // The row listeners are rebound every time onDrawerOpened runs. setOnClickListener
                // replaces the previous one, so handlers never stack.
                super.onDrawerOpened(view);
                // invalidateOptionsMenu makes the menu be rebuilt through onCreateOptionsMenu, and
                // syncState redraws the toggle indicator for the now-open drawer.
                MainActivity.this.invalidateOptionsMenu();
                syncState();
                // The rows are looked up inside the drawer view passed to this callback. If any of
                // the six ids is missing from that view, setOnClickListener on the null result
                // throws.
                LinearLayout timerRow = view.findViewById(R.id.timer_navigation);
                timerRow.setOnClickListener(row -> onTimerClicked(view, row));
                LinearLayout tokenEconomyRow = view.findViewById(R.id.token_economy_navigation);
                tokenEconomyRow.setOnClickListener(row -> onTokenEconomyClicked(row));
                LinearLayout visualPlanningRow = view.findViewById(R.id.visual_planning_navigation);
                visualPlanningRow.setOnClickListener(row -> onVisualPlanningClicked(row));
                LinearLayout manualRow = view.findViewById(R.id.manual_navigation);
                manualRow.setOnClickListener(row -> onManualClicked(row));
                LinearLayout settingsRow = view.findViewById(R.id.settings_navigation);
                settingsRow.setOnClickListener(row -> onSettingsClicked(row));
                LinearLayout aboutUsRow = view.findViewById(R.id.about_us_navigation);
                aboutUsRow.setOnClickListener(row -> onAboutUsClicked(row));
            }

            @Override
            public void onDrawerClosed(View view)
            {
                super.onDrawerClosed(view);
                // Mirrors onDrawerOpened so the menu and indicator also refresh on close. The row
                // listeners stay attached and are simply replaced the next time the drawer opens.
                MainActivity.this.invalidateOptionsMenu();
                syncState();
            }

        };
        // Paired with the removeDrawerListener(drawerToggle) call in onDestroy, which detaches the
        // toggle again.
        drawerLayout.addDrawerListener(drawerToggle);
        // This sync sets the indicator right after setup; onPostCreate syncs again once the
        // restored drawer state is known.
        drawerToggle.syncState();
    }

    /**
     * Opens the START drawer when it is closed and closes it when it is open. It is only reached
     * from the home button in onOptionsItemSelected.
     */
    private void toggleDrawer()
    {
        boolean isOpen = drawerLayout.isDrawerOpen(GravityCompat.START);
        if(isOpen)
        {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else
        {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public void requestPermissions()
    {
        // Runtime permission checks only apply from API 23 (M) upward. On older devices this
        // method does nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Request all permissions as soon as any one of them is denied
            boolean anyDenied = (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_DENIED)
                | (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED)
                | (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED);
            if(anyDenied)
            {
                // Requests all three permissions at once with request code 9999, even those
                // already granted; the system only prompts for the ones still denied.
                ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, 9999);
            }
        }
    }

    /**
     * Six icons in display order. Position n must match entry n of language_options and of
     * language_codes, because the chosen index selects language_codes[which] in
     * onListItemSelected.
     */
    protected int[] getLanguageOptions()
    {
        return (new int[] {
            R.mipmap.lang_eng, R.mipmap.lang_vn, R.mipmap.lang_fr, R.mipmap.lang_ch, R.mipmap.lang_ar, R.mipmap.lang_es
        });
    }

    /**
     * Four icons for the manuals dialog. Their order must match click_dialog_options and the which
     * 0 to 3 branches of onListItemSelected.
     */
    protected int[] getManualOptions()
    {
        return (new int[] {
            R.drawable.tutorials, R.drawable.interactive_tutorials, R.drawable.manual_use_timer, R.drawable.manual_use_visual_planning
        });
    }

    /**
     * requestCode is the dialog request code and which the chosen item index. Any other code or
     * index falls through without action.
     */
    @Override
    public void onListItemSelected(CancelableDialog dialog, int requestCode, int which)
    {
label0:
        {
            // Request code 100 comes from the manuals dialog, opened from the main button or the
            // drawer row. Request code 101 comes from the language menu item.
            if(requestCode == 100)
            {
                if(which == 0)
                {
                    startActivity(new Intent(this, TutorialActivity.class));
                    break label0;
                }
                if(which == 1)
                {
                    Parameters.getInstance(this).putInt("vn.dallalio.visualsupportforautism.navigation_state", 203);
                    startActivity(new Intent(this, ManualTimerActivity.class));
                    break label0;
                }
                if(which == 2)
                {
                    Parameters.getInstance(this).putInt("vn.dallalio.visualsupportforautism.navigation_state", 204);
                    startActivity(new Intent(this, ManualTokenEconomyActivity.class));
                    break label0;
                }
                // Entry 3 opens the visual planning manual without touching navigation_state,
                // while entries 1 and 2 store 203 and 204 first.
                if(which == 3)
                    startActivity(new Intent(this, ManualVisualPlanningActivity.class));
                break label0;
            }
            // Stores the language_codes entry at the chosen index, then calls recreate(), so onCreate
            // applies the new language before inflating views.
            if(requestCode == 101)
            {
                // The six branches differ only in the array index. For example, which 2 stores
                // language_codes[2], and recreate() then re-runs onCreate, whose setLocale call
                // reads that stored value.
                if(which == 0)
                {
                    Parameters.getInstance(this).putString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.language_codes)[0]);
                    recreate();
                    break label0;
                }
                if(which == 1)
                {
                    Parameters.getInstance(this).putString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.language_codes)[1]);
                    recreate();
                    break label0;
                }
                if(which == 2)
                {
                    Parameters.getInstance(this).putString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.language_codes)[2]);
                    recreate();
                    break label0;
                }
                if(which == 3)
                {
                    Parameters.getInstance(this).putString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.language_codes)[3]);
                    recreate();
                    break label0;
                }
                if(which == 4)
                {
                    Parameters.getInstance(this).putString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.language_codes)[4]);
                    recreate();
                    break label0;
                }
                if(which == 5)
                {
                    Parameters.getInstance(this).putString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.language_codes)[5]);
                    recreate();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only passes the result on to the superclass; this activity handles no results itself.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view)
    {
        // Tells the six views wired in setClickListeners apart by id. An id not listed here is
        // ignored.
        switch(view.getId())
        {
        // The date label and the calendar icon share one case, so both open ActivityCalendar and
        // log the same event.
        case R.id.displayDate: 
        case R.id.ibCalendar: 
            AnalyticsUtilsKt.logEvent(getApplicationContext(), "main_activity_open_calendar", "User clicks Calendar from main button");
            startActivity(new Intent(this, ActivityCalendar.class));
            break;

        case R.id.manualLinearLayout: 
            AnalyticsUtilsKt.logEvent(getApplicationContext(), "main_activity_open_manual", "User clicks Manual from main button");
            // The same manuals dialog, with request code 100, as the drawer's manual row, so the
            // pick is handled in onListItemSelected.
            CancelableDialog.DialogBuilder<CancelableDialogFragment, Fragment> builder = new CancelableDialogFragment.Builder();
            builder.setTitle(R.string.manuals);
            builder.setItems(R.array.click_dialog_options, getManualOptions());
            builder.setRequestCode(100);
            builder.build().show(getSupportFragmentManager(), "dialog");
            break;

        case R.id.startTimer: 
            AnalyticsUtilsKt.logEvent(getApplicationContext(), "main_activity_open_timer", "User clicks Timer from main button");
            // Stores 203 before starting the timer, as the drawer row and manual entry 1 do.
            Parameters.getInstance(this).putInt("vn.dallalio.visualsupportforautism.navigation_state", 203);
            startActivity(new Intent(this, VSFATimerActivity.class));
            break;

        case R.id.tokenEconomy: 
            AnalyticsUtilsKt.logEvent(getApplicationContext(), "main_activity_open_token_economy", "User clicks Token Economy from main button");
            // Stores 204 before starting the token economy screen, as the drawer row and manual
            // entry 2 do.
            Parameters.getInstance(this).putInt("vn.dallalio.visualsupportforautism.navigation_state", 204);
            startActivity(new Intent(this, TokEcoActivity.class));
            break;

        case R.id.visualPlanning: 
            AnalyticsUtilsKt.logEvent(getApplicationContext(), "main_activity_open_visual_planning", "User clicks Visual Planning from main button");
            startActivity(new Intent(this, ActivityVisualPlanningPanel.class));
            break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        // The tutorial is started before super.onCreate, so it is launched on every creation
        // whenever the flag allows it.
        showWelcomeTutorial();
        // The locale is set before super.onCreate and setContentView, so the inflated layout and
        // the title use it. With no stored language, entry 1 of language_codes is used.
        AppUtil.setLocale(this, Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.language_codes)[1]));
        super.onCreate(bundle);
        setTitle(getResources().getString(R.string.app_name));
        // Every method called below looks up views, so they all depend on this layout being set
        // first.
        setContentView(R.layout.activity_main);
        requestPermissions();
        setupToolbar();
        setupDrawer();
        // Runs after setupDrawer, but only the toolbar-before-drawer order above is required; this
        // method needs nothing but the inflated layout.
        initBottomSheetAndFish();
        setClickListeners();
        initAnimations();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true makes the inflated menu visible. The drawer callbacks invalidate it so
        // this method runs again on each open and close.
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Detaches the toggle that setupDrawer registered. It assumes onCreate completed, since
        // drawerLayout and fishFragment are used without null checks.
        drawerLayout.removeDrawerListener(drawerToggle);
        findViewById(R.id.startTimer).setOnClickListener(null);
        findViewById(R.id.tokenEconomy).setOnClickListener(null);
        findViewById(R.id.visualPlanning).setOnClickListener(null);
        findViewById(R.id.manualLinearLayout).setOnClickListener(null);
        findViewById(R.id.ibCalendar).setOnClickListener(null);
        findViewById(R.id.displayDate).setOnClickListener(null);
        // Calls the fish fragment's onDestroy directly and then drops the fishView reference.
        fishFragment.onDestroy();
        fishView = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
        // android.R.id.home is the up indicator set in setupToolbar; here it opens or closes the
        // drawer instead of navigating up.
        case android.R.id.home:
            toggleDrawer();
            return true;

        case R.id.action_donate:
            AnalyticsUtilsKt.logEvent(getApplicationContext(), "main_activity_toolbar_donate", "User clicks donate on toolbar");
            startActivity(new Intent(this, DonateUsActivity.class));
            return true;

        case R.id.action_language:
        {
            CancelableDialog.DialogBuilder<CancelableDialogFragment, Fragment> builder = new CancelableDialogFragment.Builder();
            builder.setTitle(R.string.language);
            builder.setItems(R.array.language_options, getLanguageOptions());
            // Request code 101 routes the pick to the language branch of onListItemSelected. This
            // item logs no analytics event, unlike the other menu actions except home.
            builder.setRequestCode(101);
            builder.build().show(getSupportFragmentManager(), "dialog");
            return true;
        }

        case R.id.action_rate:
            AnalyticsUtilsKt.logEvent(getApplicationContext(), "main_activity_rate_app", "User clicks rate app");
            AppUtil.openRateApp(this);
            return true;

        case R.id.action_settings:
            AnalyticsUtilsKt.logEvent(getApplicationContext(), "main_activity_settings", "User clicks settings");
            NavigatorKt.navigateHorizontal(this, this, SettingMenuActivity.class);
            return true;

        case R.id.action_share:
            AnalyticsUtilsKt.logEvent(getApplicationContext(), "main_activity_share_app", "User clicks share app");
            AppUtil.shareApp(this);
            return true;

        default:
            // Items not listed above are handled by the superclass, which returns false for items
            // it does not know.
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostCreate(Bundle bundle)
    {
        super.onPostCreate(bundle);
        // Syncing after super.onPostCreate aligns the indicator with the drawer state restored
        // from the saved bundle.
        drawerToggle.syncState();
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // 12 hours is 43,200 seconds. This minimum applies to fetches that do not pass their own
        // interval.
        settingsBuilder.setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(12L));
        FirebaseRemoteConfigSettings settings = settingsBuilder.build();
        remoteConfig.setConfigSettingsAsync(settings);
        // Fetch the remote values and apply them once the fetch succeeded
        remoteConfig.fetch(0L).addOnCompleteListener(task -> {
            // activate() only runs on a successful fetch. After a failed fetch, the previously
            // active values remain in effect.
            if(task.isSuccessful())
                remoteConfig.activate();
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Checks one directory under FileUtil.getRootPath() and only calls createAppFolders when
        // it is missing.
        File file = new File(FileUtil.getRootPath() + File.separator + "App4Autism_Studio");
        boolean flag = file.exists();
        if(!flag)
            FileUtil.createAppFolders();
        // Manuals are shown only when the chosen language is one of the supported ones
        label0:
        {
            // Each check passes the compared code as its own default. With nothing stored, the
            // first check compares index 1 with index 1 and the manuals show. They are hidden (View.GONE)
            // only when a stored value matches none of the six codes.
            String italianCode = getResources().getStringArray(R.array.language_codes)[1];
            String languageOrItalian = Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.language_codes)[1]);
            flag = italianCode.equalsIgnoreCase(languageOrItalian);
            if(flag)
            {
                // In all six branches, the main manual button and the drawer's manual row are
                // switched together, so the two entry points always share one visibility.
                findViewById(R.id.manualLinearLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.drawerManual).setVisibility(View.VISIBLE);
            } else
            {
                String englishCode = getResources().getStringArray(R.array.language_codes)[0];
                String languageOrEnglish = Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.language_codes)[0]);
                flag = englishCode.equalsIgnoreCase(languageOrEnglish);
                if(flag)
                {
                    findViewById(R.id.manualLinearLayout).setVisibility(View.VISIBLE);
                    findViewById(R.id.drawerManual).setVisibility(View.VISIBLE);
                } else
                {
                    String russianCode = getResources().getStringArray(R.array.language_codes)[2];
                    String languageOrRussian = Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.language_codes)[2]);
                    flag = russianCode.equalsIgnoreCase(languageOrRussian);
                    if(flag)
                    {
                        findViewById(R.id.manualLinearLayout).setVisibility(View.VISIBLE);
                        findViewById(R.id.drawerManual).setVisibility(View.VISIBLE);
                    } else
                    {
                        String spanishCode = getResources().getStringArray(R.array.language_codes)[3];
                        String languageOrSpanish = Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.language_codes)[3]);
                        flag = spanishCode.equalsIgnoreCase(languageOrSpanish);
                        if(flag)
                        {
                            findViewById(R.id.manualLinearLayout).setVisibility(View.VISIBLE);
                            findViewById(R.id.drawerManual).setVisibility(View.VISIBLE);
                        } else
                        {
                            String frenchCode = getResources().getStringArray(R.array.language_codes)[4];
                            String languageOrFrench = Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.language_codes)[4]);
                            flag = frenchCode.equalsIgnoreCase(languageOrFrench);
                            if(flag)
                            {
                                findViewById(R.id.manualLinearLayout).setVisibility(View.VISIBLE);
                                findViewById(R.id.drawerManual).setVisibility(View.VISIBLE);
                            } else
                            {
                                String vietnameseCode = getResources().getStringArray(R.array.language_codes)[5];
                                String languageOrVietnamese = Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.language_codes)[5]);
                                flag = vietnameseCode.equalsIgnoreCase(languageOrVietnamese);
                                if(flag)
                                {
                                    findViewById(R.id.manualLinearLayout).setVisibility(View.VISIBLE);
                                    findViewById(R.id.drawerManual).setVisibility(View.VISIBLE);
                                    break label0;
                                }
                                findViewById(R.id.drawerManual).setVisibility(View.GONE);
                                findViewById(R.id.manualLinearLayout).setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
        // Both update strings go through getRemoteOrResourceString, so their values may change
        // once a Remote Config fetch has been activated.
        String latestVersionExist = UtilsKt.getRemoteOrResourceString(getResources(), R.string.app_latest_version_exist);
        flag = latestVersionExist.equalsIgnoreCase("true");
        String latestVersion = UtilsKt.getRemoteOrResourceString(getResources(), R.string.app_latest_version);
        boolean isCurrentVersion = latestVersion.equalsIgnoreCase("1.2.3.9");
        if(flag && !isCurrentVersion)
        {
            timber.log.Timber.i("EXIST NEW VERSION %s", flag);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String title = getString(R.string.label_app_update);
            builder.setTitle(title);
            String description = UtilsKt.getRemoteOrResourceString(getResources(), R.string.app_latest_version_description);
            builder.setMessage(description);
            String updateLabel = UtilsKt.getRemoteOrResourceString(getResources(), R.string.app_latest_version_update_btn);
            builder.setPositiveButton(updateLabel, (dialogInterface, which) -> onUpdateClick(dialogInterface, which));
            // With setCancelable(false), back presses and outside taps do not close the dialog, so
            // the update button is the only way to dismiss it. Because this runs in onResume, the
            // dialog reappears on every return while the condition holds.
            builder.setCancelable(false);
            builder.create();
            builder.show();
        }
    }
}
