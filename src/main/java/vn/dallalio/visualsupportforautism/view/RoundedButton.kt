/*
 * Makes a button that gets a rounded outline background, black text, and text that is not forced
 * to capitals.
 */
package vn.dallalio.visualsupportforautism.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

import vn.dallalio.visualsupportforautism.R

class RoundedButton(ctx: Context, attrs: AttributeSet) : AppCompatButton(ctx, attrs) {
    private fun applyStyle() {
        background = ContextCompat.getDrawable(context, R.drawable.rounded_outline)
        setTextColor(ContextCompat.getColorStateList(context, R.color.black))
        isAllCaps = false
    }

    /**
     * Runs after the superclass constructor has read the layout attributes, so these values
     * replace any background or text color given there.
     */
    init {
        applyStyle()
    }
}
