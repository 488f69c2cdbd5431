/*
 * Runnable that calls refreshNavigation on the stored NavigationMainActivity each time it runs.
 */
package com.jalnetec.app.atlasbook.navigation;

class NavigationRefreshTask implements Runnable {
    final NavigationMainActivity activity;

    NavigationRefreshTask(NavigationMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshNavigation();
    }
}
