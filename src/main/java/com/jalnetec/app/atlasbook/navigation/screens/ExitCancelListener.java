/*
 * Cancel listener that sends a cancelled dialog, for example one closed with the back key, into
 * the activity's exit confirmation through confirmExitNav.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

class ExitCancelListener implements DialogInterface.OnCancelListener {
    final NavigationDialogs owner;
    final NavigationMainActivity activity;

    ExitCancelListener(NavigationDialogs owner, NavigationMainActivity na) {
        this.owner = owner;
        this.activity = na;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.confirmExitNav();
    }
}
