/*
 * Starts an activity and overrides the default transition with horizontal slide animations. The
 * two functions differ only in whether the activity is the receiver or a parameter.
 */
package vn.dallalio.visualsupportforautism.util

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * The receiver launches the activity and plays the animation, while ctx is used only to build the
 * Intent.
 */
fun AppCompatActivity.navigateHorizontal(
    ctx: Context,
    activityClass: Class<*>
) {
    startActivity(Intent(ctx, activityClass))
    overridePendingTransition(
        vn.dallalio.visualsupportforautism.R.anim.slide_mtl_horizontal_left,
        vn.dallalio.visualsupportforautism.R.anim.slide_mtl_horizontal_right
    )
}

fun launchActivityHorizontal(
    activity: AppCompatActivity,
    activityClass: Class<*>
) {
    activity.startActivity(Intent(activity, activityClass))
    activity.overridePendingTransition(
        vn.dallalio.visualsupportforautism.R.anim.slide_mtl_horizontal_left,
        vn.dallalio.visualsupportforautism.R.anim.slide_mtl_horizontal_right
    )
}
