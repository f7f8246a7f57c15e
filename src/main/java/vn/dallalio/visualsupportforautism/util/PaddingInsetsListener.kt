package vn.dallalio.visualsupportforautism.util

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Passes the stored initial padding to applyInsets on every insets dispatch; both lateinit fields
 * must be set before the first dispatch.
 */
private class PaddingInsetsListener : OnApplyWindowInsetsListener {
    lateinit var initialState: ViewPaddingState
    lateinit var applyInsets: (v: View, insets: WindowInsetsCompat, paddingState: ViewPaddingState) -> Unit

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Insets are returned unconsumed, so child views still receive them.
        applyInsets(v, insets, initialState)
        return insets
    }
}
