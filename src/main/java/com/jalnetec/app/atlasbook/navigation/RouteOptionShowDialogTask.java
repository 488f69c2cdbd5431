/*
 * Runnable that asks the stored RouteOptionActivity to show its managed dialog with id 3927450
 * each time it runs.
 */
package com.jalnetec.app.atlasbook.navigation;

class RouteOptionShowDialogTask implements Runnable {
    final RouteOptionActivity activity;

    RouteOptionShowDialogTask(RouteOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showDialog(3927450);
    }
}
