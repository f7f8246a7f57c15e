/*
 * Paints a filled circle behind a text view's text, with a white ring around it, and then lets the
 * normal text drawing run on top. On each draw it makes the view square by using its larger side,
 * draws a full-radius circle for the ring and a smaller filled circle inset by the stroke width,
 * so only a ring of that width shows. The fill color can be set as an int or parsed from a color
 * string.
 */
package vn.dallalio.visualsupportforautism.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.widget.TextView

import androidx.core.content.ContextCompat

class CircularView protected constructor() : TextView(null) {
    private var strokeWidth = 0f
    private var strokeColor = 0
    private var solidColor = 0
    public override fun draw(canvas: Canvas) {
        val solidPaint = Paint()
        solidPaint.color = solidColor
        solidPaint.flags = Paint.ANTI_ALIAS_FLAG
        val strokePaint = Paint()
        strokePaint.color = ContextCompat.getColor(context, android.R.color.white)
        setStrokeWidth(2)
        strokePaint.strokeWidth = strokeWidth
        strokePaint.flags = Paint.ANTI_ALIAS_FLAG
        // Make the view square, using the larger of its two sides
        var side: Int = height
        val w = width
        // Keeps the larger side, e.g. height 80 and width 120 give side 120 and radius 60.
        if (side <= w) side = w
        val radius = side / 2
        // Resizing requests a new layout and draw, so it is done only while the view is not square.
        if (height != side || width != side) {
            setHeight(side)
            setWidth(side)
        }
        canvas.drawCircle(
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            strokePaint
        ) //border
        // The inset leaves the ring visible, e.g. radius 60 with a 6 px stroke gives a fill radius
        // of 54.
        canvas.drawCircle(
            radius.toFloat(),
            radius.toFloat(),
            radius.toFloat() - strokeWidth,
            solidPaint
        ) //inner circle
        // Called last so the text is drawn over both circles.
        super.draw(canvas)
    }

    fun getSolidCor(): Int {
        return solidColor
    }

    fun getStrokeColor(): Int {
        return strokeColor
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot read.
     */
    fun setSolidColor(color: String) {
        solidColor = Color.parseColor(color)
    }

    fun setSolidCor(solidColor: Int) {
        this.solidColor = solidColor
    }

    fun setStrokeColor(strokeColor: Int) {
        this.strokeColor = strokeColor
    }

    /**
     * Converts dp to pixels by screen density, e.g. 2 dp at density 3 gives 6 px; draw calls this
     * with 2 each time, which replaces any earlier value.
     */
    fun setStrokeWidth(dps: Int) {
        val scale = context.resources.displayMetrics.density
        strokeWidth = dps * scale
    }

    fun setStrokeColor(color: String) {
        strokeColor = Color.parseColor(color)
    }
}
