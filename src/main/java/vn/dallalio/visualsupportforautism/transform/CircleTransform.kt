/*
 * Picasso transformation that crops the middle square of the image and paints it into a new bitmap
 * as a circle. The pixels outside the circle are left transparent.
 */
package vn.dallalio.visualsupportforautism.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation
import kotlin.math.min

/**
 * Picasso transformation that crops to a centred square and draws it as a circle.
 */
class CircleTransform : Transformation {
    override fun key(): String {
        return "Circle"
    }

    override fun transform(source: Bitmap): Bitmap {
        val size: Int = min(source.width, source.height)
        // The crop is centred. A 300×200 source gives size 200 and offsets (50, 0), so 50 columns
        // are cut from each side.
        val squaredBitmap = Bitmap.createBitmap(source, (source.width - size) / 2, (source.height - size) / 2, size, size)
        // ARGB_8888 keeps an alpha channel, so the corners outside the circle stay see-through.
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply {
            isAntiAlias = true
            shader = BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        // With a size of 200, the circle's centre and radius are both 100, so it touches all four
        // edges.
        val r = size / 2f
        Canvas(output).drawCircle(r, r, r, paint)

        // Picasso expects the input to be recycled when a different bitmap is returned.
        if (squaredBitmap != source) {
            source.recycle()
        }
        // Once drawCircle has run, the crop's pixels are already in output and the crop itself is
        // no longer needed.
        squaredBitmap.recycle()
        return output
    }
}
