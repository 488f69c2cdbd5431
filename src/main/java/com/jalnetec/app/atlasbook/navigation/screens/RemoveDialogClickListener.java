/*
 * Button handler that calls removeDialog on the activity with the index the dialog reports for the
 * clicked button, using that index as the id of the dialog to remove.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

class RemoveDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final NavigationDialogs owner;
    final NavigationMainActivity activity;

    RemoveDialogClickListener(NavigationDialogs owner, NavigationMainActivity na) {
        this.owner = owner;
        this.activity = na;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.removeDialog(i);
    }
}
