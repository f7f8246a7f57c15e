/*
 * Sends a named analytics event tagged with a per-install id. On the first call, a random UUID is
 * stored through Parameters and reused after that. That id is also set as the Crashlytics user id.
 * The event bundle carries the trimmed "name" value and any extra parameters.
 */
package vn.dallalio.visualsupportforautism.util

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import java.util.UUID
import vn.dallalio.visualsupportforautism.Parameters

/**
 * Same as logEventWithParams with no extra parameters.
 */
fun logEvent(ctx: Context, name: String, paramsNameValue: String) {
    logEventWithParams(ctx, name, paramsNameValue, emptyMap())
}

fun logEventWithParams(ctx: Context, name: String, paramsNameValue: String, otherParams: Map<String, String>) {
    val params = otherParams.toMutableMap()
    // Event names are cut to 40 characters and the name value to 100, e.g. a 50-character name
    // keeps its first 40.
    val eventName = name.take(40)
    // An extra parameter called "name" is overwritten by this value.
    params["name"] = paramsNameValue.take(100)
    val bundle = Bundle()
    var localId = Parameters.getInstance(ctx).getString("vn.dallalio.visualsupportforautism.local_id")
    if (localId == null) {
        localId = UUID.randomUUID().toString()
        Parameters.getInstance(ctx).putString("vn.dallalio.visualsupportforautism.local_id", localId)
    }
    // A stored empty id is reported under the anonymous labels instead of the id itself.
    if (!localId.equals("", true)) {
        FirebaseCrashlytics.getInstance().setUserId("App4Autism_$localId")
        bundle.putString(eventName, "UserId ".plus(localId))
    } else {
        FirebaseCrashlytics.getInstance().setUserId("App4Autism_anonymous_$localId")
        bundle.putString(eventName, "UserId anonymous")
    }
    FirebaseAnalytics.getInstance(ctx).setUserProperty("buildType", "store")
    // Copied after the user id entry, so a parameter whose key equals the event name replaces that
    // entry.
    for (key in params.keys) {
        bundle.putString(key, params[key])
    }

    Firebase.analytics.logEvent(eventName, bundle)
}
