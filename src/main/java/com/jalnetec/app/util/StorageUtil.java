/*
 * The space queries read the external or data partition through StatFs, multiplying block count by
 * block size; the external ones report 0 when the card is not mounted. Each dump method spawns a
 * thread that copies files one by one into a folder on external storage, logging and skipping any
 * file that fails.
 */
package com.jalnetec.app.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.jalnetec.app.util.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Storage facts the screens show or check (free and total bytes, SD card mounted) and the debug
 * exports that copy the app's databases and files to the SD card.
 */
public class StorageUtil {
    /** Folder on the SD card that the debug exports write to. */
    private static final String DUMP_FOLDER = "atlasbook_dump";

    public static boolean isExternalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free bytes on the SD card, where the app keeps its downloaded map data; 0 when not mounted. */
    public static long getAppFreeBytes() {
        if (!isExternalMounted()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The cast to long comes before the multiply, so the int counts cannot overflow; for
        // example, 1,000,000 blocks of 4096 bytes gives 4,096,000,000, which is past the int
        // range.
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }

    public static long getAppTotalBytes() {
        if (!isExternalMounted()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Whole card capacity, free or used, with the same rule that unmounted means 0.
        return (long) stat.getBlockCount() * stat.getBlockSize();
    }

    /** Free bytes on the phone's own data partition. */
    public static long getDataAvailableBytes() {
        // Unlike the SD card queries, this one has no mount check.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }

    public static String formatSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    public static String formatSize(Context context, long bytes, boolean shortForm) {
        // shortForm picks Android's shorter, rounded size text.
        return shortForm ? Formatter.formatShortFileSize(context, bytes) : Formatter.formatFileSize(context, bytes);
    }

    /**
     * Returns one File per database the context lists, in databaseList order; the array is empty
     * when there are none.
     */
    public static File[] listDatabaseFiles(Context context) {
        String[] names = context.databaseList();
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = context.getDatabasePath(names[i]);
        }
        return files;
    }

    /** Copies the files given to the SD card on a background thread. */
    public static void dumpDatabaseAsync(Context context, final File[] files) {
        // The thread is not joined and returns nothing, so the caller cannot tell when the copy
        // ends or whether it worked.
        new Thread(new Runnable() {
            public void run() {
                File target = getDumpFolder();
                for (int i = 0; i < files.length; i++) {
                    // Each copy keeps the source file's name, so a same-named file already in the
                    // dump folder is overwritten.
                    copyFile(files[i], new File(target, files[i].getName()));
                }
            }
        }).start();
    }

    /** Copies the files of the folder given to the SD card on a background thread. */
    public static void dumpFileAsync(Context context, final String folderPath) {
        new Thread(new Runnable() {
            public void run() {
                File[] files = new File(folderPath).listFiles();
                // listFiles returns null when the path is not a readable folder; in that case
                // nothing is copied.
                if (files == null) {
                    return;
                }
                File target = getDumpFolder();
                for (int i = 0; i < files.length; i++) {
                    // Subfolders are skipped; only plain files at the top level are copied.
                    if (files[i].isFile()) {
                        copyFile(files[i], new File(target, files[i].getName()));
                    }
                }
            }
        }).start();
    }

    private static File getDumpFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), DUMP_FOLDER);
        // The mkdirs result is not checked; if the folder cannot be made, each copy fails and is
        // logged.
        folder.mkdirs();
        return folder;
    }

    /**
     * Errors are logged, not thrown, so one failed file does not stop the loop over the rest.
     */
    private static void copyFile(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            Logger.logException(e);
        } finally {
            // Both streams are closed in finally whether or not the copy failed.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
    }
}
