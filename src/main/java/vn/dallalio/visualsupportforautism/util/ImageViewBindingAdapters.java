/*
 * Binding helper that sets an ImageView's drawable from a resource id, but only when the id is
 * non-zero.
 */
package vn.dallalio.visualsupportforautism.util;

import android.widget.ImageView;

/**
 * Binding adapters for ImageView.
 */
public class ImageViewBindingAdapters {

    /** Shows the drawable with the given id; 0 leaves the image as it is. */
    public static void setImageResource(ImageView imageView, int resId) {
        if (resId != 0) {
            imageView.setImageResource(resId);
        }
    }
}
