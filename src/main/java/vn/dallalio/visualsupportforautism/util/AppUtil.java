/*
 * Static helpers that set the locale, open outside links and create the app's data folders. Links
 * to the store, website, mail and support page are built as implicit intents. Most of them go
 * through UIHelper.startActivitySafely, whose boolean result lets openRateApp try a second
 * address. initAppData must run before the visual-planning screens, because it stores the folder
 * paths those screens read from Parameters.
 */
package vn.dallalio.visualsupportforautism.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;

import java.io.File;
import java.util.Locale;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.R;

public class AppUtil {

    /** Applies the language code (e.g. "it") to the context's resources. */
    public static void setLocale(Context context, String code) {
        // The Locale built here is used twice: once as the default locale and once in the
        // resources' configuration.
        Locale locale = new Locale(code);
        // setDefault changes the whole process's default locale, which also affects formatting
        // done outside these resources.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** Opens the app's store page in the store app, else in a browser. */
    public static void openRateApp(Context context) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // The store's web page is tried only when the store app cannot start the market intent, as
        // reported by the returned value.
        if (!UIHelper.startActivitySafely(context, market, false)) {
            UIHelper.startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl(context))), true);
        }
    }

    /**
     * Sends plain text made of share_app_text, a space and the store web address, through a
     * chooser titled home_share_app.
     */
    public static void shareApp(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text) + " " + storeUrl(context));
        // Unlike the other links, this one starts the chooser directly rather than through
        // startActivitySafely.
        context.startActivity(Intent.createChooser(send, context.getString(R.string.home_share_app)));
    }

    /** 100 opens the website, 101 writes a feedback mail, 102 opens the support page. */
    public static void openURL(Context context, int code) {
        Intent intent;
        if (code == 100) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.app_website_url)));
        } else if (code == 101) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject));
        } else if (code == 102) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.support_page_url)));
        } else {
            // Any other code starts nothing.
            return;
        }
        UIHelper.startActivitySafely(context, intent, true);
    }

    public static int getScreenWidth(Context context) {
        // The width is in pixels and follows the current orientation, so it changes when the
        // device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Creates the visual-planning folders and stores their paths under the keys the screens read;
     * the first call also stores init_date, the start the monthly planner falls back to.
     */
    public static void initAppData(Activity activity) {
        Parameters parameters = Parameters.getInstance(activity);
        // For example, the Images entry resolves to <storage
        // root>/App4Autism_Studio/VisualPlanning/Images.
        String base = FileUtil.getRootPath() + File.separator + "App4Autism_Studio" + File.separator + "VisualPlanning" + File.separator;
        String[][] dirs = {
                {"vn.dallalio.visualsupportforautism.visual_planning.app_image_dir", "Images"},
                {"vn.dallalio.visualsupportforautism.visual_planning.app_image_option_dir", "Options"},
                {"vn.dallalio.visualsupportforautism.visual_planning.app_image_weekly_dir", "Weekly"},
                {"vn.dallalio.visualsupportforautism.visual_planning.app_zip_dir", "Zip"},
                {"vn.dallalio.visualsupportforautism.visual_planning.monthly_planning.dir", "Monthly"}};
        // Each pair is a preference key and a folder name. The folder is created and its full path
        // is stored under the key, so a repeated call only stores the same paths again.
        for (String[] dir : dirs) {
            FileUtil.createDirectory(activity, base + dir[1]);
            parameters.putString(dir[0], base + dir[1]);
        }
        // A missing init_date reads as 0, so the first launch is detected this way and later calls
        // keep the first timestamp.
        if (parameters.getLong("vn.dallalio.visualsupportforautism.init_date", 0) == 0) {
            parameters.putLong("vn.dallalio.visualsupportforautism.init_date", System.currentTimeMillis());
        }
    }

    private static String storeUrl(Context context) {
        // This web address is used both in the shared text and as openRateApp's fallback.
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}
