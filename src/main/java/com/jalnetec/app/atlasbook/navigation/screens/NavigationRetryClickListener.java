/*
 * Dialog button handler that calls the activity's finishNavigation for any button it is attached
 * to.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

class NavigationRetryClickListener implements DialogInterface.OnClickListener {
    final NavigationDialogs owner;
    final NavigationMainActivity activity;

    NavigationRetryClickListener(NavigationDialogs owner, NavigationMainActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not read; finishNavigation is the only effect of the click.
        this.activity.finishNavigation();
    }
}
