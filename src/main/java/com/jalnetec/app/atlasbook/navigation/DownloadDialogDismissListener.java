/*
 * Finishes the owning activity when its dialog is dismissed, unless the activity's
 * dismissedByAction flag is set, in which case the activity stays open.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

class DownloadDialogDismissListener implements DialogInterface.OnDismissListener {
    final DownloadDialogActivity activity;

    DownloadDialogDismissListener(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!this.activity.dismissedByAction) {
            this.activity.finish();
        }
    }
}
