package vn.dallalio.visualsupportforautism;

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
}
