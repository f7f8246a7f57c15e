package vn.dallalio.visualsupportforautism.view;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Interface used to load bitmaps for {@link ScrollingImageView}.
 *
 */
public interface ScrollingImageViewBitmapLoader {
    /**
     * Load the bitmap given the resource id provided by the "src" attribute.
     */
    Bitmap loadBitmap(Context context, int resourceId);

}
