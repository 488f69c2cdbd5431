/*
 * Dialog button listener that leaves navigation through AppNavigator.exitNavigation for the held
 * FacebookUpdateActivity on any click, whatever the button index.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.util.AppNavigator;

class FacebookUpdateOkListener implements DialogInterface.OnClickListener {
    final FacebookUpdateActivity activity;

    FacebookUpdateOkListener(FacebookUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppNavigator.exitNavigation(activity);
    }
}
