package vn.dallalio.visualsupportforautism.token_economy;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import java.io.File;

import timber.log.Timber;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.util.AppUtil;
import vn.dallalio.visualsupportforautism.util.FileUtil;
import vn.dallalio.visualsupportforautism.util.UtilsKt;

/**
 * Base activity of the token economy screens: sets the language, checks the
 * storage permissions and creates the token economy folders.
 */
public abstract class TokBaseActivity extends AppCompatActivity {

    /**
     * Both permissions are requested together, and onResume checks both again.
     */
    protected static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    protected File tokenPhotoDir;
    protected File tokenAudioDir;
    protected Uri photoUri;
    protected Uri audioUri;
    /** True from the permission request until the user has answered it. */
    private boolean permissionRequestPending;

    /**
     * Checks runtime permissions
     */
    protected void requestStoragePermissions() {
        Timber.d("checkingPermissions");
        // Below API 23 storage permissions are granted at install time, so no runtime request is
        // made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean storagePermissionsDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED;

            if (storagePermissionsDenied) {
                // The answer is delivered to onRequestPermissionsResult with request code 9999.
                ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, 9999);
                permissionRequestPending = true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // onResume follows the answer and closes the activity if it was a denial.
        permissionRequestPending = false;
    }

    /**
     * Inflates the layout of the activity and binds views
     * @param savedInstanceState the state of the activity
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        //get the language from the preferences
        String language = Parameters.getInstance(this)
                .getString("vn.dallalio.visualsupportforautism.language", "it");
        // The locale is set before super.onCreate and setContentView, so the inflated layout uses
        // the chosen language. "it" is used when no language is stored.
        AppUtil.setLocale(this, language);

        super.onCreate(savedInstanceState);
        super.setContentView(this.getLayoutId());
        // Binding must follow setContentView, because the bound views exist only after inflation.
        ButterKnife.bind(this);
        requestStoragePermissions();

        //read the base directory setting
        Parameters.getInstance(this).getString("vn.dallalio.visualsupportforautism" +
                ".token_economy.app_base_dir");

        //creating application base folders
        final String fileSeparator = File.separator;
        File tokenEconomyBaseDir = new File(FileUtil.getRootPath()
                + fileSeparator + "App4Autism_Studio");
        // mkdir creates only one level, so each parent is made before its child. Its result is
        // ignored, and a folder that already exists is left as it is.
        tokenEconomyBaseDir.mkdir();
        File tokenEconomyAppBaseDir = new File(tokenEconomyBaseDir.
                getAbsolutePath()
                + fileSeparator + "TokenEconomy");
        tokenEconomyAppBaseDir.mkdir();
        this.tokenPhotoDir = new File(tokenEconomyAppBaseDir
                .getAbsolutePath() + fileSeparator +
                "TokenEconomy_Photo");
        this.tokenPhotoDir.mkdir();
        this.tokenAudioDir = new File(tokenEconomyAppBaseDir
                .getAbsolutePath() + fileSeparator +
                "TokenEconomy_Audio");
        this.tokenAudioDir.mkdir();

        //set immersive mode
        UtilsKt.setImmersiveMode(getWindow());
    }

    /**
     * The layout resource inflated in onCreate, after the locale has been applied.
     */
    protected abstract int getLayoutId();

    @Override
    public void onResume() {
        super.onResume();
        //check creating the main TokenEconomy folders
        File folder;
        final String fileSeparator = File.separator;
        folder = new File(FileUtil.getRootPath()
                + fileSeparator + "App4Autism_Studio"
                + fileSeparator + "TokenEconomy");
        // Folders removed after onCreate are created again here.
        if (!folder.exists()) {
            FileUtil.createAppFolders();
        }

        //close the activity if storage permissions are denied
        boolean storagePermissionsDenied = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_DENIED;

        // The activity closes whenever either permission is denied at resume time, unless the
        // user has not answered the request yet. This check runs on every API level.
        if (storagePermissionsDenied && !permissionRequestPending) {
            finish();
        }
    }
}
