/*
 * Application subclass whose onCreate plants a Timber debug tree unless one is already planted,
 * and whose purchase hands the listener an error message through the activity's UI thread.
 */
package vn.dallalio.visualsupportforautism;

import android.app.Activity;
import android.app.Application;

import timber.log.Timber;

/**
 * The application: it plants the log tree the app's Timber calls write to.
 */
public class App4Autism extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
    }

    /**
     * Stand-in for the store's billing flow, which is not part of this build: every product
     * (index 0, 1 or 2) is answered on the main thread with an error, never with a purchase.
     */
    public void purchase(Activity activity, PremiumPurchaseListener listener, int productIndex) {
        // runOnUiThread runs the action at once when it is already on the UI thread, so the error
        // may arrive before purchase returns.
        activity.runOnUiThread(() -> listener.onPurchaseError("Billing is not available"));
    }
}
