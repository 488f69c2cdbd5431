/*
 * Cancel listener that calls removeDialog with the fixed id 117 when its dialog is cancelled, so
 * the activity drops that managed dialog and builds it anew on its next showDialog.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

class RemoveDialog117CancelListener implements DialogInterface.OnCancelListener {
    final NavigationDialogs owner;
    final NavigationMainActivity activity;

    RemoveDialog117CancelListener(NavigationDialogs owner, NavigationMainActivity na) {
        this.owner = owner;
        this.activity = na;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.removeDialog(117);
    }
}
