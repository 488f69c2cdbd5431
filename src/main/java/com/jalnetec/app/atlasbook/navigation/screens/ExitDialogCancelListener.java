/*
 * Cancel handler that resets the navigation handler's exit mode to NOT_EXIT whenever the dialog it
 * is attached to is cancelled.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.session.ExitMode;

class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
    final NavigationDialogs owner;
    final NavigationMainActivity activity;

    ExitDialogCancelListener(NavigationDialogs owner, NavigationMainActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The handler is fetched from the activity on each call, so the reset reaches whatever
        // handler is current at cancel time.
        this.activity.getNavHandler().setExitMode(ExitMode.NOT_EXIT);
    }
}
