/*
 * Button handler that resumes navigation when the controller is navigating; otherwise it flags the
 * route as cancelled and shows screen type 6 with false.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

class RouteDialogOkListener implements DialogInterface.OnClickListener {
    final NavigationDialogs owner;
    final NavigationMainActivity activity;

    RouteDialogOkListener(NavigationDialogs owner, NavigationMainActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The early return leaves the cancelled flag untouched while navigation is running.
        if (this.activity.getNavController().isNavigating()) {
            this.activity.resumeNavigation();
            return;
        }
        this.activity.setRouteCancelled(true);
        this.activity.showScreen(6, false);
    }
}
