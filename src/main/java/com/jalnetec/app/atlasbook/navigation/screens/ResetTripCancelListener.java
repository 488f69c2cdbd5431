/*
 * Cancel listener that resets the nav controller's navigation state when its dialog is cancelled;
 * a plain dismiss, such as from a button, does not fire a cancel and so does not reset.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

class ResetTripCancelListener implements DialogInterface.OnCancelListener {
    final NavigationDialogs owner;
    final NavigationMainActivity activity;

    ResetTripCancelListener(NavigationDialogs owner, NavigationMainActivity na) {
        this.owner = owner;
        this.activity = na;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.getNavController().resetNavigationState();
    }
}
