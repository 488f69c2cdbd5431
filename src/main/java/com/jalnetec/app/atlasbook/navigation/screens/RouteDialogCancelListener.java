/*
 * Cancel handler: while the controller reports navigating, it resumes navigation; otherwise it
 * marks the route as cancelled and shows screen type 6 with false.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

class RouteDialogCancelListener implements DialogInterface.OnCancelListener {
    final NavigationDialogs owner;
    final NavigationMainActivity activity;

    RouteDialogCancelListener(NavigationDialogs owner, NavigationMainActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Same branching as RouteDialogOkListener, so cancelling and pressing that button end the
        // same way.
        if (this.activity.getNavController().isNavigating()) {
            this.activity.resumeNavigation();
            return;
        }
        this.activity.setRouteCancelled(true);
        this.activity.showScreen(6, false);
    }
}
