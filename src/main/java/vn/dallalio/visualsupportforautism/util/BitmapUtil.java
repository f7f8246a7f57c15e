/*
 * Bitmap helpers for decoding images from paths and saving them as JPEG files. They also scale
 * images while keeping their aspect ratio, and read the timer photo whose path FileUtil remembers.
 * saveBitmapFromUri is decodeBitmap followed by saveBitmap.
 */
package vn.dallalio.visualsupportforautism.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

public class BitmapUtil {

    /** Writes the bitmap as a JPEG of the given quality; false when the file cannot be written. */
    public static boolean saveBitmap(Bitmap bitmap, int quality, String path) {
        // The stream is closed whether compress succeeds or not. A path that cannot be opened
        // throws FileNotFoundException, an IOException that ends in false.
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Timber.e(e);
            return false;
        }
    }

    /** Decodes the image at a path or file Uri string and saves it as a JPEG at dest. */
    public static boolean saveBitmapFromUri(String uriOrPath, int quality, String dest) {
        Bitmap bitmap = decodeBitmap(uriOrPath.startsWith("file:") ? Uri.parse(uriOrPath).getPath() : uriOrPath);
        // When decoding fails, nothing is written and the result is false.
        return bitmap != null && saveBitmap(bitmap, quality, dest);
    }

    /** Null when the file is missing or not an image. */
    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** The timer photo set by FileUtil.setOutputImagePath, or null when it is missing. */
    public static Bitmap getTimerOutputPhoto() {
        return FileUtil.outputImagePath == null ? null : decodeBitmap(FileUtil.outputImagePath);
    }

    public static Bitmap zoomBitmapToWidth(Bitmap bitmap, int width) {
        // Multiplying in float before dividing keeps the fraction. A 400×300 bitmap scaled to
        // width 200 gets a height of 150. A 1000×1 bitmap scaled to width 100 would round to 0,
        // and max raises that to 1.
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap zoomBitmapToHeight(Bitmap bitmap, int height) {
        // The same ratio is computed the other way round: 300×400 scaled to height 200 gets a
        // width of 150.
        int width = Math.max(1, Math.round((float) bitmap.getWidth() * height / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
