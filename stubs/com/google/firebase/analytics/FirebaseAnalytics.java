// Stand-in for Firebase Analytics' com.google.firebase.analytics.FirebaseAnalytics (not served).
// It talks to no server: user properties are kept in memory and events are written to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics() {
    }

    /** One instance for the process; nothing is sent, so the context is not needed. */
    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized void setUserProperty(String name, String value) {
        // A null value is stored as null here, whereas Firebase treats a null value as removing
        // the property.
        userProperties.put(name, value);
    }

    public synchronized void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params + " " + userProperties);
    }
}
