/*
 * Declares callbacks for saving a bitmap to a path, setting a file path, and exposing a View.
 */
package vn.dallalio.visualsupportforautism.view;

import android.graphics.Bitmap;
import android.view.View;

public interface IBitmapContract {
    void saveBitmap(Bitmap bitmap, String imageFilePath);

    void setFilePath(String imageFileName);

    View getView();

}
