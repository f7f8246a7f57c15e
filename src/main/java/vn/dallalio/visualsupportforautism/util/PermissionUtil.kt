/*
 * Checks and requests the camera and external-storage runtime permissions. The check functions
 * only report the current grant state, running one of the two callbacks at once. The request
 * functions ask the system and tag the request with a code. The result arrives later in the
 * activity's permission callback.
 */
package vn.dallalio.visualsupportforautism.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runs okCallback when camera access is granted and koCallback otherwise; it never prompts the
 * user.
 */
fun checkCameraPermission(ctx: Context, okCallback: () -> Unit, koCallback: () -> Unit) {
    if (isPermissionGranted(ctx, Manifest.permission.CAMERA)) okCallback() else koCallback()
}

fun isPermissionGranted(ctx: Context, permission: String): Boolean =
    ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED

fun requestCameraPermission(activity: Activity) {
    // Request code 9001 lets the activity's result handler tell this request apart from the
    // storage request, which uses 9000.
    ActivityCompat.requestPermissions(
        activity,
        arrayOf(Manifest.permission.CAMERA),
        9001
    )
}

fun requestStoragePermissions(activity: Activity) {
    ActivityCompat.requestPermissions(
        activity,
        arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ),
        9000
    )
}

fun checkStoragePermissions(ctx: Context, okCallback: () -> Unit, koCallback: () -> Unit) {
    // okCallback runs only when both write and read are granted, so granting just one still leads
    // to koCallback.
    if (isPermissionGranted(
            ctx,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) && isPermissionGranted(ctx, Manifest.permission.READ_EXTERNAL_STORAGE)
    ) okCallback() else koCallback()
}
