/*
 * Crops a bitmap to its centred square, paints that square as an anti-aliased circle, then strokes
 * a 4-pixel border circle in a colour parsed from a string. The result is a new bitmap of side
 * min(width, height). The input and the intermediate square are recycled before returning. key()
 * puts all three constructor values into the cache key that Picasso uses for this transformation.
 */
package vn.dallalio.visualsupportforautism.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation
import kotlin.math.min

class CircleBorderTransform(
    private val radius: Int,
    private val margin: Int,
    private val borderColor: String
) : Transformation {
    override fun key(): String {
        return "CircleBorder(radius= $radius, margin= $margin, borderColor= $borderColor)"
    }

    override fun transform(source: Bitmap): Bitmap {
        val size: Int = min(source.width, source.height)

        // Centres the crop, e.g. a 300x200 source gives size 200, x = 50, y = 0.
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2

        val squaredBitmap = Bitmap.createBitmap(source, x, y, size, size)
        val output = Bitmap.createBitmap(size, size, source.config)
        val canvas = Canvas(output)
        val paint = Paint().apply {
            isAntiAlias = true
            // CLAMP with a square shader the same size as output means the circle samples only
            // real pixels.
            shader = BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }

        val r = size / 2f
        canvas.drawCircle(r, r, r, paint)

        val borderPaint = Paint().apply {
            // parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
            // colour fails the whole transform.
            color = Color.parseColor(borderColor)
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeWidth = 4f
        }
        canvas.drawCircle(r, r, r, borderPaint)

        // The source is recycled only when the crop produced a different bitmap object.
        if (squaredBitmap != source) {
            source.recycle()
        }

        squaredBitmap.recycle()
        return output
    }
}
