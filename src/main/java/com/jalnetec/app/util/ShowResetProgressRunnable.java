/*
 * Wraps showDialog in a Runnable so it can be posted to the UI thread; ResetCompleteRunnable
 * removes a dialog by id in the same way.
 */
package com.jalnetec.app.util;

import android.app.Activity;

/**
 * Shows the master clear's progress dialog (the dialog id the caller passes) on the UI thread.
 */
class ShowResetProgressRunnable implements Runnable {
    private final Activity activity;
    private final int dialogId;

    ShowResetProgressRunnable(Activity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public void run() {
        this.activity.showDialog(this.dialogId);
    }
}
