/*
 * Small helpers for strings, settings and full-screen mode. One helper reads a string from Remote
 * Config, keyed by the resource's entry name, and falls back to the bundled string resource. The
 * others open the system settings screen and hide the system bars.
 */
package vn.dallalio.visualsupportforautism.util

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.provider.Settings
import android.view.View
import android.view.Window
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

fun getRemoteOrResourceString(res: Resources, id: Int): String {
    // A resource declared as R.string.welcome is looked up under the key "welcome".
    val resourceKey = res.getResourceEntryName(id)
    val remoteConfig = FirebaseRemoteConfig.getInstance()
    var remoteString = remoteConfig.getString(resourceKey)

    // An empty remote value, which Remote Config gives for an unknown key, falls back to the
    // bundled resource.
    if (remoteString.isEmpty()) {
        remoteString = res.getString(id)
    }

    return remoteString
}

fun openSystemSettings(context: Context?) {
    // A null context makes this a no-op.
    context?.startActivity(
        Intent(Settings.ACTION_SETTINGS)
    )
}

fun setImmersiveMode(window: Window) {
    val uiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )

    // Replaces every flag set before, and sticky immersive lets the bars reappear briefly after a
    // swipe before they hide again.
    window.decorView.systemUiVisibility = uiVisibility
}
