/*
 * TimerTask that, each time the timer fires it, sets the activity's navigation controller stage to
 * REQUESTING_CURRENT_FIX; it runs on the timer's own thread, not the UI thread.
 */
package com.jalnetec.app.atlasbook.navigation;

import java.util.TimerTask;

import com.jalnetec.app.atlasbook.navigation.session.FixRequestState;

class NavigationRequestFixTask extends TimerTask {
    final NavigationMainActivity activity;

    NavigationRequestFixTask(NavigationMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.navController.setStage(FixRequestState.REQUESTING_CURRENT_FIX);
    }
}
