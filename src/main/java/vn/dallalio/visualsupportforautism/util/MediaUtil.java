/*
 * Copies a raw resource or a content Uri's bytes into a file at a given path. Both go through a
 * single stream copy that closes both ends.
 */
package vn.dallalio.visualsupportforautism.util;

import android.content.Context;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaUtil {

    public static void copyRawToFile(Context context, int rawRes, String destPath) throws IOException {
        // An unknown raw id throws Resources.NotFoundException before anything is written.
        copy(context.getResources().openRawResource(rawRes), destPath);
    }

    /** False when the Uri cannot be opened. */
    public static boolean copyUriToFile(Context context, Uri uri, String destPath) throws IOException {
        // Besides returning null, openInputStream can throw FileNotFoundException, which reaches
        // the caller as an IOException.
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return false;
        }
        copy(in, destPath);
        return true;
    }

    private static void copy(InputStream in, String destPath) throws IOException {
        // The caller's stream is closed here too. An existing file at destPath is overwritten.
        try (InputStream input = in; OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the stream, which stops the loop. Data moves in chunks
            // of up to 8192 bytes.
            while ((length = input.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }
}
