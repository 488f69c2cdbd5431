/*
 * Runnable whose only step is resetting UiUtilities' toast suppression, the same first step that
 * IdleActivityRestartTask takes.
 */
package com.jalnetec.app.atlasbook;

import com.jalnetec.app.util.UiUtilities;

class IdleActivityStopTask implements Runnable {
    final BlankIdleActivity activity;

    IdleActivityStopTask(BlankIdleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UiUtilities.resetToastSuppression();
    }
}
