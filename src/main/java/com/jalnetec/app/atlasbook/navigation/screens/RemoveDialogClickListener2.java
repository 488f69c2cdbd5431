/*
 * Dialog button handler that asks the activity to remove the dialog registered under id 911.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;

class RemoveDialogClickListener2 implements DialogInterface.OnClickListener {
    final NavigationDialogs owner;
    final AbsNavActivity activity;

    RemoveDialogClickListener2(NavigationDialogs owner, AbsNavActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The id is fixed here and does not depend on the dialog passed in or the button pressed.
        this.activity.removeDialog(911);
    }
}
