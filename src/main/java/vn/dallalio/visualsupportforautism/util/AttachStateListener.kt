/*
 * Asks a view to dispatch window insets again each time it is attached to a window.
 */
package vn.dallalio.visualsupportforautism.util

import android.view.View

private class AttachStateListener : View.OnAttachStateChangeListener {
    override fun onViewDetachedFromWindow(v: View) {
        // Nothing to do
    }

    override fun onViewAttachedToWindow(v: View) {
        v.requestApplyInsets()
    }
}
