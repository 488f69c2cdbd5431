package com.jalnetec.app.atlasbook.mainmenu.task;

/**
 * Shows the error dialog of CityUpdateTask on the UI thread.
 */
class ErrorReportRunnable implements Runnable {
    final CityUpdateTask task;
    ErrorReportRunnable(CityUpdateTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        // Called through runOnUiThread, since dialogs must be shown on the UI thread.
        task.activity.showDialogSafely(63114);
    }
}
