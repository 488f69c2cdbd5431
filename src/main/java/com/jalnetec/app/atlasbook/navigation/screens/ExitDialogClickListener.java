/*
 * Dialog button handler that resets the navigation handler's exit mode to NOT_EXIT, whichever
 * button it is attached to.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.session.ExitMode;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final NavigationDialogs owner;
    final NavigationMainActivity activity;

    ExitDialogClickListener(NavigationDialogs owner, NavigationMainActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not read, so every button wired to this listener has the same effect.
        this.activity.getNavHandler().setExitMode(ExitMode.NOT_EXIT);
    }
}
