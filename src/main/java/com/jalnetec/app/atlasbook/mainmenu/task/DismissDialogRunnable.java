package com.jalnetec.app.atlasbook.mainmenu.task;

/**
 * Dismisses the dialog of EcmSyncTask on the UI thread.
 */
class DismissDialogRunnable implements Runnable {
    final EcmSyncTask task;
    DismissDialogRunnable(EcmSyncTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        // Posted to the UI thread by EcmSyncTask.onPause.
        task.dismissDialog();
    }
}
