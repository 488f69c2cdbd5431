/*
 * Writes an hprof heap dump of the running process to the root of the external storage, naming the
 * file after the index given; a failed write is only logged.
 */
package com.jalnetec.app.atlasbook.navigation.util;

import android.os.Debug;
import android.os.Environment;

import com.jalnetec.app.util.log.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Writes the heap of the app to a numbered file on the external storage.
 */
public final class MemoryDumpUtil {
    private MemoryDumpUtil() {
    }

    public static void dumpMemory(int index) {
        // Index 3 gives memory_dump_3.hprof.
        File file = new File(Environment.getExternalStorageDirectory(), "memory_dump_" + index + ".hprof");
        try {
            Debug.dumpHprofData(file.getAbsolutePath());
        } catch (IOException e) {
            Logger.error("MemoryDumpUtil", e.toString());
        }
    }
}
