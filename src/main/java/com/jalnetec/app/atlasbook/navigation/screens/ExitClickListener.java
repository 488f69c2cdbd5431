/*
 * Button handler that calls confirmExitNav for any button it is attached to, so pressing it leads
 * to the same exit confirmation as cancelling with ExitCancelListener.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

class ExitClickListener implements android.content.DialogInterface.OnClickListener {
    final NavigationDialogs owner;
    final NavigationMainActivity activity;

    ExitClickListener(NavigationDialogs owner, NavigationMainActivity na) {
        this.owner = owner;
        this.activity = na;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.confirmExitNav();
    }
}
