/*
 * Creates or refreshes the horizontal progress dialog of a FilesetDownloadTask. The first run
 * builds and shows the dialog, and later runs adjust whether it can be cancelled and push the
 * task's current progress into it.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.ProgressDialog;

import com.jalnetec.app.atlasbook.theme.menu.ThemeManager;

class DownloadProgressRunnable implements Runnable {

    final FilesetDownloadTask task;

    DownloadProgressRunnable(final FilesetDownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // A null dialog marks the first run. The dialog is built with a range of 0 to 100 and the
        // task's title string as its message, and its cancel listener is bound to this runnable.
        if (task.progressDialog == null) {
            task.progressDialog = ThemeManager.getInstance().createProgressDialog(task.activity);
            task.progressDialog.setProgress(0);
            task.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            task.progressDialog.setMessage(task.activity.getResources().getString(task.titleResId));
            task.progressDialog.setMax(100);
            task.progressDialog.setOnCancelListener(new DownloadCancelListener2(this));
            SafeDialogs.show(task.progressDialog);
        } else {
            // At exactly 100 the user can no longer cancel the dialog. At any other value
            // cancelling is allowed again.
            if (task.progress == 100) {
                task.progressDialog.setCancelable(false);
            } else {
                task.progressDialog.setCancelable(true);
            }
            FilesetDownloadTask.updateProgressDialog(task, task.activity, task.progress);
        }
    }
}
