/*
 * start initializes the QA logger with this class's store settings, and stop closes it. Between
 * the two, logDebug adds lines. The stored log leaves either through an upload request built from
 * the engine's config and context, or as a byte copy to a file at the external storage root.
 */
package com.jalnetec.app.util.log;

import android.content.Context;
import android.os.Environment;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.debug.QALogHandler;
import com.jalnetec.debug.QALogUploadListener;
import com.jalnetec.debug.QALogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's side of the QA log: starts and stops the QA logger, writes the app's own lines to it,
 * uploads it to the server or saves it to the SD card.
 */
public class QALogUtility {
    private static final String STORE_NAME = "qalog";
    private static final String CATEGORY_UID = "qalog";
    /**
     * 1024 * 1024, that is 1,048,576, passed to QALogger.init as the log size.
     */
    private static final long LOG_SIZE = 1024 * 1024;
    private static final String FILE_PREFIX = "qa";
    private static final String SAVED_LOG_NAME = "qalog.bin";

    public static void start() {
        try {
            // Both failures are logged and swallowed, so the app carries on without a QA log when
            // init fails.
            QALogger.init(STORE_NAME, CATEGORY_UID, LOG_SIZE, FILE_PREFIX, false);
        } catch (IOException e) {
            Logger.logException(e);
        } catch (IllegalStateException e) {
            Logger.logException(e);
        }
    }

    public static void stop() {
        QALogger.close();
    }

    public static void logDebug(String message) {
        QALogger.logMessage(message);
    }

    /**
     * Returns false when there is no log to upload.
     */
    public static boolean uploadLog(Context context) {
        // An empty log skips the request; otherwise the upload starts with no listener, so the
        // caller learns nothing of its outcome.
        if (QALogger.getSize() == 0) {
            return false;
        }
        uploadLogWithListener(context, null);
        return true;
    }

    public static void uploadLogWithListener(Context context, QALogUploadListener listener) {
        UiEngine engine = UiEngine.initialize(context);
        QALogHandler handler = QALogHandler.getQALogHandler(engine.getClientConfig(), listener, engine.getNbContext());
        handler.startRequest();
    }

    /**
     * Copies the log to the SD card; false when there is no log or it can't be written.
     */
    public static boolean saveLog() {
        if (QALogger.getSize() == 0) {
            return false;
        }
        InputStream in = QALogger.getInputStream();
        if (in == null) {
            return false;
        }
        OutputStream out = null;
        try {
            // The same file name is used every time, so each save replaces the previous copy.
            out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), SAVED_LOG_NAME));
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // True only after the whole stream has been copied.
            return true;
        } catch (IOException e) {
            Logger.logException(e);
            return false;
        } finally {
            try {
                // in is known to be non-null here and is closed even after a failed write.
                in.close();
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
    }
}
