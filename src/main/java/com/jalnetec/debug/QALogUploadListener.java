package com.jalnetec.debug;

import com.jalnetec.nb.NBHandlerListener;

/**
 * Callbacks of a QA log upload started through QALogHandler.
 */
public interface QALogUploadListener extends NBHandlerListener {

    /**
     * Called once the whole log has reached the server.
     * 
     * @param logID the id the server gave the log
     * @param length the number of bytes uploaded
     * @param handler the handler that did the upload
     */
    public void uploadComplete(String logID, int length, QALogHandler handler);
}
