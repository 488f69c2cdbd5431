/*
 * Runnable that asks the stored NavigationMainActivity to show its managed dialog with id 3927450
 * each time it runs.
 */
package com.jalnetec.app.atlasbook.navigation;

class NavigationShowDialogTask implements Runnable {
    final NavigationMainActivity activity;

    NavigationShowDialogTask(NavigationMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showDialog(3927450);
    }
}
