/*
 * File helpers for the App4Autism_Studio tree under external storage. They create folders, list
 * files in a stable order, copy picked content into the cache, and renumber the vs_ image files
 * whose numbers are list positions. getFilePaths gives every listing, deletion and renumbering
 * pass the same order.
 */
package vn.dallalio.visualsupportforautism.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app keeps its files under App4Autism_Studio in the external storage root.
 */
public class FileUtil {

    /** The timer photo remembered by setOutputImagePath; BitmapUtil.getTimerOutputPhoto reads it. */
    static String outputImagePath;

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Creates the App4Autism_Studio tree the timer, token economy and visual planning write into. */
    public static void createAppFolders() {
        String base = getRootPath() + File.separator + "App4Autism_Studio" + File.separator;
        // mkdirs also creates missing parents and leaves folders that already exist as they are.
        new File(base + "Timer" + File.separator + "Timer_Photo").mkdirs();
        new File(base + "Timer" + File.separator + "Timer_Audio").mkdirs();
        new File(base + "TokenEconomy" + File.separator + "TokenEconomy_Photo").mkdirs();
        new File(base + "TokenEconomy" + File.separator + "TokenEconomy_Audio").mkdirs();
        new File(base + "VisualPlanning").mkdirs();
    }

    public static void createDirectory(Context context, String path) {
        new File(path).mkdirs();
    }

    public static boolean deleteFile(String path) {
        // Returns false when nothing is deleted, for example when the file is missing or the path
        // is a directory that is not empty.
        return new File(path).delete();
    }

    /** The files directly inside dir, in name order with shorter names first (vs_2 before vs_10). */
    public static ArrayList<String> getFilePaths(String dir) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        // listFiles returns null when dir is missing or is not a directory, and that gives an
        // empty list.
        if (files == null) {
            return paths;
        }
        // Sorting by length first puts "vs_2.jpg" (8 characters) before "vs_10.jpg" (9), which
        // matches numeric order for names of the same pattern.
        Arrays.sort(files, (a, b) -> a.getName().length() != b.getName().length()
                ? a.getName().length() - b.getName().length() : a.getName().compareTo(b.getName()));
        for (File file : files) {
            // Subfolders are left out of the result.
            if (file.isFile()) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /** Deletes every file inside dir; dir itself stays. */
    public static void deleteDirectory(Context context, String dir) {
        // Only the listed files are deleted, so subfolders and their contents stay.
        for (String path : getFilePaths(dir)) {
            new File(path).delete();
        }
    }

    /**
     * A file path for the picked Uri: a file Uri gives its own path, other Uris are copied into
     * the cache directory first.
     */
    public static String getPathFromUri(Context context, Uri uri) throws IOException {
        // A Uri with no scheme is treated as a plain path.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Every pick is copied to the same cache file, so each one overwrites the previous copy.
        String copy = new File(context.getCacheDir(), "picked_file").getAbsolutePath();
        if (!MediaUtil.copyUriToFile(context, uri, copy)) {
            throw new IOException("Cannot open " + uri);
        }
        return copy;
    }

    /** The day of a weekly image named .vs_<Day>_<position>.jpg, e.g. "Monday". */
    public static String getNameFromUri(Context context, Uri uri) {
        String name = new File(uri.getPath()).getName();
        if (name.startsWith(".vs_")) {
            name = name.substring(4);
        }
        // ".vs_Monday_3.jpg" becomes "Monday_3.jpg" after the prefix is removed, and cutting at
        // the last underscore gives "Monday". A name with no underscore is returned whole.
        int end = name.lastIndexOf('_');
        return end > 0 ? name.substring(0, end) : name;
    }

    /** Deletes the weekly images of one day, .vs_<day>_<n>.jpg, from weeklyDir. */
    public static void deleteDayFiles(Context context, String weeklyDir, String day) {
        for (String path : getFilePaths(weeklyDir)) {
            // The trailing underscore in the match stops one day's name from matching a longer
            // name that starts with it.
            if (new File(path).getName().startsWith(".vs_" + day + "_")) {
                new File(path).delete();
            }
        }
    }

    /**
     * After one image is removed, renames the rest in their order so the numbers match the list
     * positions again: weekly, the day's .vs_<day>_0.jpg, _1, ...; otherwise an activity plan's
     * vs_0.jpg, vs_1.jpg, ... (day is not used).
     */
    public static void renumberFiles(String day, String dir, boolean weekly) {
        String prefix = weekly ? ".vs_" + day + "_" : "vs_";
        int position = 0;
        // The files are renamed in ascending order, so each new number is at most the old one. For
        // example, _0, _2, _3 become _0, _1, _2, and no rename lands on a file that has not been
        // processed yet.
        for (String path : getFilePaths(dir)) {
            File file = new File(path);
            if (file.getName().startsWith(prefix)) {
                file.renameTo(new File(dir, prefix + position++ + ".jpg"));
            }
        }
    }

    /**
     * After the picture of a plan's row is deleted, moves the pictures of the rows after it down one
     * number, so each stays vs_<its position>.jpg, the name a new picture for a row takes, even
     * where an empty row has none.
     */
    public static void shiftFilesDown(String dir, int removed, int count) {
        for (int i = removed; i < count; i++) {
            // With removed 2 and count 5, vs_3 becomes vs_2, vs_4 becomes vs_3 and vs_5 becomes
            // vs_4. Each step frees the name the next step needs. A missing source leaves its
            // lower slot empty.
            new File(dir, "vs_" + (i + 1) + ".jpg").renameTo(new File(dir, "vs_" + i + ".jpg"));
        }
    }

    public static void setOutputImagePath(String path) {
        outputImagePath = path;
    }
}
