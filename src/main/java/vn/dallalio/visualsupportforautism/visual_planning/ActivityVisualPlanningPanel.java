/*
 * Shows the visual planning home screen. It applies the saved language, asks for camera and
 * storage permissions, loads a backdrop image and wires four planning tiles and a manual button to
 * other screens. The activity-planning tile opens a list dialog whose pick comes back through
 * onListItemSelected; one of its choices opens a second dialog, so a pick can take two steps
 * before a screen starts. The language is re-applied in onCreate, onResume and
 * onSaveInstanceState. onResume also recreates the app folders and data when the visual planning
 * folder is gone, and two back presses within two seconds go to MainActivity.
 */
package vn.dallalio.visualsupportforautism.visual_planning;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import timber.log.Timber;

import vn.dallalio.visualsupportforautism.MainActivity;
import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.activity.ManualVisualPlanningActivity;
import vn.dallalio.visualsupportforautism.util.AppUtil;
import vn.dallalio.visualsupportforautism.util.FileUtil;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.ActivityPreparation;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.ActivityPreparationChoiceColor;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.ActivityPreparationChoiceNormal;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.ActivityPreparationChoiceSymbol;
import vn.dallalio.visualsupportforautism.visual_planning.activity_planning.normal.ActivityPreparationWithNum;
import vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.ActivityMonthlyPlanning;
import vn.dallalio.visualsupportforautism.visual_planning.weekly_planning.ActivityWeeklyPlanning;

/**
 * Home panel for visual planning. The request codes 9990 and 9991 passed to setRequestCode(...) when building
 * dialogs are the same values onListItemSelected(...) switches on, so they have to change together.
 */
public class ActivityVisualPlanningPanel extends AppCompatActivity implements app.dialog.CancelableDialog.ListItemListener {

    /**
     * Sent as one request with code 9999 whenever any one of the three is denied, but
     * onRequestPermissionsResult re-checks only the two storage entries.
     */
    private static final String[] requiredPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * The view fields are package-private rather than private because the generated binding class
     * assigns them directly; each id must exist in l_activity_vp_panel, or binding fails.
     */
    @BindView(R.id.vp_backdrop)
    ImageView vp_backdrop;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.vp_panel_manual)
    FloatingActionButton vp_panel_manual;
    @BindView(R.id.daily_planning_container)
    LinearLayout daily_planning_container;
    @BindView(R.id.daily_planning_icon)
    ImageView daily_planning_icon;
    @BindView(R.id.daily_planning_title)
    TextView daily_planning_title;
    @BindView(R.id.weekly_planning_container)
    LinearLayout weekly_planning_container;
    @BindView(R.id.weekly_planning_icon)
    ImageView weekly_planning_icon;
    @BindView(R.id.weekly_planning_title)
    TextView weekly_planning_title;
    @BindView(R.id.activity_planning_container)
    LinearLayout activity_planning_container;
    @BindView(R.id.activity_planning_icon)
    ImageView activity_planning_icon;
    @BindView(R.id.activity_planning_title)
    TextView activity_planning_title;
    @BindView(R.id.monthly_planning_container)
    LinearLayout monthly_planning_container;
    @BindView(R.id.monthly_planning_icon)
    ImageView monthly_planning_icon;
    @BindView(R.id.monthly_planning_title)
    TextView monthly_planning_title;
    // set by the first back press, cleared again after two seconds
    private boolean backPressedOnce = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The locale is set before super.onCreate and setContentView so the layout and strings
        // load in the saved language; when nothing is saved, the second entry of R.array.languages
        // is used.
        String lang = Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.languages)[1]);
        AppUtil.setLocale(this, lang);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l_activity_vp_panel);

        // Binding must come before anything below touches toolbar, the tiles or vp_panel_manual,
        // which are null until then.
        ButterKnife.bind(this);
        // The permission request is asynchronous, so the rest of onCreate carries on while the
        // prompt is shown.
        checkPermissions();

        this.setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        collapsingToolbar.setTitle(getResources().getString(R.string.vp_title));

        // Also called from onResume when the visual planning folder is missing.
        AppUtil.initAppData(this);

        loadBackdropImage();
        setDailyTitle();
        setClickListeners();
        // Called last because it anchors to vp_panel_manual by id and needs the layout already
        // set.
        showManualTutorial();
    }

    private void showManualTutorial() {
        String text = getResources().getString(R.string.manual_vp_tutorial);
        // The same manual_vp_tutorial string serves as both the title and the description of the
        // target.
        SpannableString details = new SpannableString(text);
        com.getkeepsafe.taptargetview.TapTarget tapTarget = com.getkeepsafe.taptargetview.TapTarget.forView(findViewById(R.id.vp_panel_manual), getResources().getString(R.string.manual_vp_tutorial), details);
        tapTarget.cancelable(true);
        tapTarget.drawShadow(true);
        tapTarget.titleTextDimen(R.dimen.vp_tutorial_title_size);
        tapTarget.tintTarget(false);

        com.getkeepsafe.taptargetview.TapTargetView.showFor(this, tapTarget, new com.getkeepsafe.taptargetview.TapTargetView.Listener() {
            @Override
            public void onOuterCircleClick(com.getkeepsafe.taptargetview.TapTargetView view) {
                super.onOuterCircleClick(view);
            }

            @Override
            public void onTargetClick(com.getkeepsafe.taptargetview.TapTargetView view) {
                super.onTargetClick(view);
                // Tapping the highlighted target opens the same manual screen as the button's own
                // listener.
                Intent intManual = new Intent(ActivityVisualPlanningPanel.this, ManualVisualPlanningActivity.class);
                startActivity(intManual);
            }

            @Override
            public void onTargetDismissed(com.getkeepsafe.taptargetview.TapTargetView view, boolean snooze) {

            }
        });
    }

    private void loadBackdropImage() {
        // The target width is the full display width in pixels and the height is the fixed
        // backdrop dimension; for example, a 1080 px wide screen gives a bitmap 1080 px wide by
        // vp_story_backdrop_height.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        String imagePath = VisualPlanning.getBackdropPath();
        RequestCreator requestCreator = Picasso.get().load(imagePath);
        // centerCrop scales the image to cover that size and trims the overflow; Picasso accepts
        // centerCrop only together with resize, so these two calls belong together.
        requestCreator.centerCrop();
        requestCreator.resize(width, getResources().getDimensionPixelSize(R.dimen.vp_story_backdrop_height));
        requestCreator.into(vp_backdrop);
    }

    private void setDailyTitle() {
        daily_planning_title.setText(getResources().getString(R.string.daily_title));
    }

    private void setClickListeners() {
        activity_planning_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.dialog.CancelableDialog.DialogBuilder<app.dialog.CancelableDialogFragment, Fragment> dialog = new app.dialog.CancelableDialogFragment.Builder();
                dialog.setTitle(R.string.vp_preparations_title);
                // getPreparationIcons returns three icons, and onListItemSelected handles which values 0 to 2 for
                // 9990. Adding an entry means updating the icons, the string array and the switch
                // together.
                dialog.setItems(R.array.vp_preparations, getPreparationIcons());
                dialog.setRequestCode(9990);
                // The pick returns to this activity's onListItemSelected with request code 9990,
                // because this activity is the ListItemListener.
                dialog.build().show(getSupportFragmentManager(), "dialog");
            }
        });

        daily_planning_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open daily planning panel
                Intent intent = new Intent(ActivityVisualPlanningPanel.this, ActivityPreparation.class);
                // This is the same screen that item 0 of the 9990 dialog starts.
                startActivity(intent);
            }
        });

        weekly_planning_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open weekly planning panel
                Intent intent = new Intent(ActivityVisualPlanningPanel.this, ActivityWeeklyPlanning.class);
                startActivity(intent);
            }
        });

        monthly_planning_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open monthly planning panel
                Intent intent = new Intent(ActivityVisualPlanningPanel.this, ActivityMonthlyPlanning.class);
                startActivity(intent);
            }
        });

        vp_panel_manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same target as the tutorial's onTargetClick.
                Intent intManual = new Intent(ActivityVisualPlanningPanel.this, ManualVisualPlanningActivity.class);
                startActivity(intManual);
            }
        });
    }

    public void checkPermissions() {
        Timber.d("checkingPermissions");
        // Below Android 6.0, permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The single | evaluates all three checks; if any one is denied, the whole
            // requiredPermissions array is requested.
            boolean shouldRequest = (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED
                    | androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                    | androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED);
            if (shouldRequest) {
                androidx.core.app.ActivityCompat.requestPermissions(this, requiredPermissions, 9999);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // This decides from the current permission state, not from grantResults, and reacts to any
        // requestCode. Only the storage permissions matter here: if either is still denied the
        // panel closes, while a denied camera permission keeps it open.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // check if we have permissions, once the user has answered
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                | androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            finish();
        }
    }

    private int[] getPreparationIcons() {
        // Order follows the three preparation choices handled in onListItemSelected for 9990.
        return new int[]{R.drawable.ic_accessibility_black,
                R.drawable.ic_image_black,
                R.drawable.ic_algorithm_blue_24dp};
    }

    private int[] getChoiceIcons() {
        // Order follows the three choice screens handled in onListItemSelected for 9991: normal, color, symbol.
        return new int[]{R.drawable.ic_image_black,
                R.drawable.ic_palette_black,
                R.drawable.ic_public_black};
    }

    // 9990: preparation type dialog, 9991: choice type dialog
    @Override
    public void onListItemSelected(app.dialog.CancelableDialog dialog, int requestCode, int which) {
        // The two request codes are tested in separate ifs, and a which value outside 0 to 2
        // starts nothing.
        if (requestCode == 9990) {
            switch (which) {
                case 0: {
                    Intent itAction = new Intent(this, ActivityPreparation.class);
                    startActivity(itAction);
                    break;
                }
                case 1: {
                    // Item 1 starts no screen; it opens a second dialog whose pick returns here
                    // with 9991, so reaching a choice screen takes two dialogs.
                    app.dialog.CancelableDialog.DialogBuilder<app.dialog.CancelableDialogFragment, Fragment> choiceDialog = new app.dialog.CancelableDialogFragment.Builder();
                    choiceDialog.setTitle(R.string.vp_choice_preparation);
                    choiceDialog.setItems(R.array.vp_choices, getChoiceIcons());
                    choiceDialog.setRequestCode(9991);
                    choiceDialog.build().show(getSupportFragmentManager(), "dialog");
                    break;
                }
                case 2: {
                    Intent intent = new Intent(this, ActivityPreparationWithNum.class);
                    startActivity(intent);
                    break;
                }
            }
        }

        if (requestCode == 9991) {
            switch (which) {
                case 0: {
                    startActivity(new Intent(this, ActivityPreparationChoiceNormal.class));
                    break;
                }
                case 1: {
                    startActivity(new Intent(this, ActivityPreparationChoiceColor.class));
                    break;
                }
                case 2: {
                    startActivity(new Intent(this, ActivityPreparationChoiceSymbol.class));
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A second press inside the two-second window starts MainActivity; super.onBackPressed is
        // never called, so back does not close this activity by itself.
        if (backPressedOnce) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            backPressedOnce = true;
            Toast.makeText(this, getResources().getString(R.string.press_back_again), Toast.LENGTH_SHORT).show();
            // The reset runs on the thread that created the Handler. For example, presses at 0 s
            // and 1.5 s go to MainActivity, while presses at 0 s and 2.5 s show the toast twice.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same lookup and default as in onCreate, repeated on every resume.
        String lang = Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.languages)[1]);
        AppUtil.setLocale(this, lang);
        // Checks the root path plus App4Autism_Studio/VisualPlanning; if that folder no longer
        // exists when the screen resumes, the folders are created and the app data is initialised
        // again.
        String path = FileUtil.getRootPath() + File.separator + "App4Autism_Studio" + File.separator + "VisualPlanning";
        File file = new File(path);
        boolean existedVisualPlanningFolder = file.exists();
        if (!existedVisualPlanningFolder) {
            FileUtil.createAppFolders();
            AppUtil.initAppData(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The locale is applied again before the state is saved, with the same default as
        // onCreate.
        String lang = Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism.language", getResources().getStringArray(R.array.languages)[1]);
        AppUtil.setLocale(this, lang);
        super.onSaveInstanceState(outState);

    }
}
