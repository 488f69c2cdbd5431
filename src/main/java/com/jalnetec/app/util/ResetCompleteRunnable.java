/*
 * Removes the dialog with the given id, which must be the id the progress dialog was shown with,
 * then clears the engine's clearing flag. removeDialog is an Activity call, so this runs on the UI
 * thread.
 */
package com.jalnetec.app.util;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.UiEngine;

/**
 * Ends the master clear: its progress dialog goes and the clearing flag is lowered.
 */
class ResetCompleteRunnable implements Runnable {
    private final Activity activity;
    private final int dialogId;

    ResetCompleteRunnable(Activity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public void run() {
        this.activity.removeDialog(this.dialogId);
        UiEngine.getInstance().getEhHelper().setClearing(false);
    }
}
