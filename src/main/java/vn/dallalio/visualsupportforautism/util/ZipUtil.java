/*
 * Extracts a zip archive into a directory while recording entry counts in Parameters and notifying
 * a Handler, and packs the top-level files of a directory into a new zip. unzip reads the archive
 * twice: once through a ZipFile only to count its entries, then through a ZipInputStream to stream
 * the entries in order. Both methods print and swallow every exception, so callers get no success
 * or failure signal.
 */
package vn.dallalio.visualsupportforautism.util;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import timber.log.Timber;

import vn.dallalio.visualsupportforautism.Parameters;

public class ZipUtil {

    /**
     * Extracts the given zip file into outPath and reports the progress
     * through the handler and the stored entry counters.
     */
    public static void unzip (Context context, Handler handler, String zipFile, String outPath) {
        Timber.d("Unzipping....");
        try {
            File outDir = new File(
                    outPath);
            if (!outDir.isDirectory()) {
                outDir.mkdir();
            }

            ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
            try {
                // The count comes from the archive's central directory before streaming starts,
                // and it includes directory entries.
                ZipFile countedZip = new ZipFile(zipFile);
                int numEntries = countedZip.size();
                countedZip.close();
                // Both keys start at the full count, but only num_entries is lowered as files
                // finish, so the pair gives remaining versus total.
                Parameters.getInstance(context).putString("vn.dallalio.visualsupportforautism.visual_planning.num_entries", Integer.toString(numEntries));
                Parameters.getInstance(context).putString("vn.dallalio.visualsupportforautism.visual_planning.num_total_entries", Integer.toString(numEntries));
                // Empty message 4 is sent once before extraction starts and again after each file
                // is written.
                handler.sendEmptyMessage(4);
                // The trailing separator makes the prefix test reject sibling folders, e.g. a path
                // under "out2" does not match when outPath is "out".
                String outDirPath = outDir.getCanonicalPath() + File.separator;

                ZipEntry ze = null;
                while ((ze = zin.getNextEntry()) != null) {

                    // Entry names come from the archive itself, e.g. "../x.txt" canonicalizes to
                    // outPath's parent and fails the prefix test.
                    String path = outPath + File.separator + ze.getName();
                    // Skip entries that would be written outside the output directory
                    if (!new File(path).getCanonicalPath().startsWith(outDirPath)) {
                        continue;
                    }
                    if (ze.isDirectory()) {
                        File unzipFile = new File(path);
                        if (!unzipFile.isDirectory()) {
                            unzipFile.mkdir();
                        }
                    } else {
                        // An archive may hold a file in a subfolder without an entry of its own.
                        new File(path).getParentFile().mkdirs();
                        // Passing false truncates any existing file of the same name.
                        FileOutputStream fout = new FileOutputStream(path, false);
                        try {

                            // Copies single bytes from the current entry until read returns -1 at
                            // that entry's end.
                            for (int c = zin.read(); c != -1; c = zin.read()) {
                                fout.write(c);
                            }
                            handler.sendEmptyMessage(4);
                            // Only written file entries lower this counter; directory entries and
                            // skipped entries leave it unchanged.
                            Parameters.getInstance(context).putString("vn.dallalio.visualsupportforautism.visual_planning.num_entries", Integer.toString(--numEntries));
                            zin.closeEntry();

                        } finally {
                            fout.close();
                        }
                    }
                }

            } finally {
                zin.close();
            }
        } catch (Exception e) {
            // The error is only printed, and any files already written stay on disk.
            e.printStackTrace();
        }

    }

    /**
     * Zips the files directly inside inputDirectoryPath into outZipFilePath.
     */
    public static void zipDirectory(String inputDirectoryPath, String outZipFilePath) {

        try {
            FileOutputStream fos = new FileOutputStream(outZipFilePath);
            ZipOutputStream zos = new ZipOutputStream(fos);

            File srcFile = new File(inputDirectoryPath);
            // listFiles returns only direct children, and each entry is named by its bare file
            // name, so the resulting archive is flat.
            File[] files = srcFile.listFiles();

            for (int i = 0 ; i < files.length; i++) {
                byte[] buffer = new byte[2048];

                FileInputStream fis = new FileInputStream(files[i]);
                zos.putNextEntry(new ZipEntry(files[i].getName()));

                int length;

                // Each read returns up to 2048 bytes, and the loop stops at end of file.
                while((length = fis.read(buffer)) > 0) {
                    zos.write(buffer, 0, length);
                }

                zos.closeEntry();

                fis.close();
            }
            // Closing the ZipOutputStream writes the zip's central directory and also closes fos.
            zos.close();
        }catch (IOException e) {
            e.printStackTrace();
        }

    }

}
