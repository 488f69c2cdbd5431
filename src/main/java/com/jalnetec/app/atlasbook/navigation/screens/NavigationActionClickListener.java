/*
 * Dialog button handler that ends navigation through the activity, whichever button it is attached
 * to.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

class NavigationActionClickListener implements DialogInterface.OnClickListener {
    final NavigationDialogs owner;
    final NavigationMainActivity activity;

    NavigationActionClickListener(NavigationDialogs owner, NavigationMainActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // whichButton is not read, so every attached button has this one effect.
        this.activity.finishNavigation();
    }
}
