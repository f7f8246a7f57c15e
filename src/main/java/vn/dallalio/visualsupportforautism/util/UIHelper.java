package vn.dallalio.visualsupportforautism.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;

public class UIHelper {

    /**
     * Reads a stored flag; if it was never stored, animation counts as enabled.
     */
    public static boolean isAnimationEnabled(Context pContext) {
        return Parameters.getInstance(pContext).getBoolean(
                "vn.dallalio.visualsupportforautism.animation_enabled", true);
    }

    /**
     * Used to launch the given URL in a browser. If the context is null or the
     * URL is empty then this method does nothing.
     *
     */
    public static void openUrl(Context pContext, String pUrl, String pOrigin,
            String pMedium) {
        // A null context or a null or empty URL returns quietly, without the error toast.
        if (pContext == null || TextUtils.isEmpty(pUrl)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl));

        launchIntentInNewTask(pContext, intent, pOrigin, pMedium);
    }

    /**
     * Launches the given intent as a new document and shows an error message
     * if no activity can handle it.
     *
     */
    public static boolean launchIntentInNewTask(Context context, Intent intent,
            String origin, String medium) {
        // The flag is added to the caller's intent in place. Lollipop and later open it as its own
        // document in recents; older releases use the task-reset flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            // noinspection deprecation
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        }
        return startActivitySafely(context, intent, true /* showError */);
    }

    /**
     * Starts the given activity if some activity can handle it.
     *
     * @param showError show an error message when the launch fails.
     * @return true if launching the activity was successful.
     */
    public static boolean startActivitySafely(Context context, Intent intent,
            boolean showError) {
        boolean success = false;
        // Checking for a handler first covers the usual no-app case without an exception. The
        // catch still covers a launch that throws anyway.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            try {
                context.startActivity(intent);
                success = true;
            } catch (ActivityNotFoundException | SecurityException e) {
                Log.i("Utils", "Failed to launch intent.", e);
            }
        }

        // The toast covers both failure paths: no handler found, or a caught exception.
        if (showError && !success) {
            Toast.makeText(context, R.string.activity_not_found,
                    Toast.LENGTH_LONG).show();
        }
        return success;
    }



    /**
     * Set the {@link Activity} to be laid out no limits.
     *
     * @param context - {@link Activity} to adjust.
     */
    public static void setLayoutNoLimits(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Passing the same value as flags and mask sets only this flag and leaves the others
            // as they are. Below KitKat this method does nothing.
            context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }



    /**
     * Add a ripple drawable to an {@link ImageView}.
     *
     * @param imageView {@link ImageView} that will get the ripple drawable.
     * @param drawable {@link Drawable} to get the ripple effect.
     * @param color colour resource of the ripple effect.
     */
    public static void setTintedImage(ImageView imageView, Drawable drawable, int color) {

        // With a null mask, the ripple is clipped to the drawable's own content.
        imageView.setImageDrawable(new RippleDrawable(ColorStateList.valueOf(ContextCompat.getColor(imageView.getContext(), color)), drawable, null));
    }

    /**
     * Set the status bar color to the identifier provided.
     *
     * @param activity     - {@link Activity} with a status bar to adjust.
     * @param colorId - Which color to set the status bar to.
     */
    public static void setStatusBarColor(Activity activity, int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The status bar colour only shows when the window draws system bar backgrounds, so
            // that flag is added if it is missing.
            if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) == 0) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
        }
    }
}
