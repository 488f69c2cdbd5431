package com.jalnetec.app.atlasbook.core;

/**
 * The status codes passed to handleStatus; the meaning of the data array depends on the status
 * code.
 */
public interface StatusCallback {


    /**
     * Callback status cancelled
     */
    int STATUS_CANCELLED = 0;

    /**
     * Callback status complete
     */
    int STATUS_COMPLETE = 1;

    /**
     * Callback progress
     */
    int STATUS_PROGRESS = 2;

    /**
     * Callback error
     */
    int STATUS_ERROR = 3;

    /**
     * Callback start
     */
    int STATUS_START = 4;

    /**
     * Callback timed out
     */
    int STATUS_TIMEOUT = 5;


    /**
     * Callback for returning results
     */
    int STATUS_RESULT = 6;


    /**
     *
     * @param requestCode request code
     * @param status callback status/type
     * @param data additional data
     */
    void handleStatus(int requestCode, int status, Object[] data);

}
