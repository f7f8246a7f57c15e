/*
 * Draws a bitmap as a rounded rectangle inset by margin on every side, then strokes a border of
 * borderWidth around the same rectangle in a parsed colour. The output keeps the input's size and
 * is always ARGB_8888. Pixels outside the rounded shape stay transparent. The input is recycled
 * once it has been drawn, and the new bitmap is returned for Picasso to use.
 */
package vn.dallalio.visualsupportforautism.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

class RoundedBorderTransform(
    private val radius: Int,
    private val margin: Int,
    private val borderWidth: Int,
    private val borderColor: String
) : Transformation {
    override fun key(): String {
        return "RoundedBorder(radius= $radius, margin= $margin, borderWith= $borderWidth, borderColor= $borderColor)"
    }

    override fun transform(bitmap: Bitmap?): Bitmap {
        val paint = Paint().apply {
            isAntiAlias = true
            // A null bitmap throws NullPointerException here, before any drawing.
            shader = BitmapShader(bitmap!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }

        // Allocates a fresh ARGB_8888 canvas, so the corners cut off by the rounding have an alpha
        // channel to stay clear.
        val output = Bitmap.createBitmap(bitmap!!.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        // For a 200x100 bitmap with margin 10 the fill covers (10,10) to (190,90).
        val rect = RectF(
            margin.toFloat(),
            margin.toFloat(),
            (bitmap.width - margin).toFloat(),
            (bitmap.height - margin).toFloat()
        )
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)

        // The source has already been copied into output by the draw call, so it can be released
        // before the border is drawn.
        if (bitmap != output) {
            bitmap.recycle()
        }

        val borderPaint = Paint().apply {
            color = Color.parseColor(borderColor)
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeWidth = borderWidth.toFloat()
        }
        // The border uses the fill rectangle, so the stroke is centred on its edge: half of
        // borderWidth overlaps the image and half lies in the margin.
        canvas.drawRoundRect(
            RectF(
                margin.toFloat(),
                margin.toFloat(),
                (output.width - margin).toFloat(),
                (output.height - margin).toFloat()
            ),
            radius.toFloat(), radius.toFloat(), borderPaint
        )

        return output
    }
}
