/*
 * Only clearing is shown; the Hashtable is static, so one set of records is shared by the whole
 * process.
 */
package com.jalnetec.app.util;

import java.util.Hashtable;

/**
 * Timing records kept for the session; cleared when the app shuts down.
 */
public class Stopwatch {
    private static final Hashtable records = new Hashtable();

    public static void clearRecords() {
        records.clear();
    }
}
