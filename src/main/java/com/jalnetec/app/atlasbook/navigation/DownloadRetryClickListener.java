/*
 * Retry button handler that marks the activity as retrying, closes the dialog, restarts the
 * download and refreshes the dialog, in that order.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

class DownloadRetryClickListener implements DialogInterface.OnClickListener {
    final DownloadDialogActivity activity;

    DownloadRetryClickListener(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.retrying = true;
        dialog.dismiss();
        this.activity.startDownload();
        this.activity.refreshDialog();
    }
}
