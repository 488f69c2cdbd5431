/*
 * Callbacks reporting an operation's start, cancellation, state changes with a severity flag,
 * finish and errors.
 */
package com.jalnetec.app.atlasbook.config;

import com.jalnetec.nb.NBException;

public interface ProgressCallback {
    void onStart();

    void onCancel();

    void onStateChanged(int state, boolean state_severity);

    void onFinish();

    void onError(NBException e);
}
