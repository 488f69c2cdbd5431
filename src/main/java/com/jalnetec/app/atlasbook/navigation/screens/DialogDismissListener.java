/*
 * Dismiss listener that ends navigation through finishNavigation whenever its dialog is dismissed,
 * whether by a button, a cancel or code.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final NavigationDialogs owner;
    final NavigationMainActivity activity;

    DialogDismissListener(NavigationDialogs owner, NavigationMainActivity na) {
        this.owner = owner;
        this.activity = na;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finishNavigation();
    }
}
