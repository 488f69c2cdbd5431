/*
 * Calls handlePrivacyResult on the activity of a CityUpdateTask; that task posts it to the UI
 * thread.
 */
package com.jalnetec.app.atlasbook.mainmenu.task;

/**
 * Run command for CityUpdateTask.
 */
class ExitRunnable implements Runnable {
    final CityUpdateTask task;
    ExitRunnable(CityUpdateTask task) {
        this.task = task;
    }
    @Override
    public void run() {
        task.activity.handlePrivacyResult();
    }
}
