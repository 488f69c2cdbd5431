/*
 * Handles a choice from a two-item list by sending a share for the current trip: index 0 shares
 * where the user is now through shareIAmHere, and index 1 shares the arrival estimate. Any other
 * index is logged as an error and nothing is sent. The trip is read at click time.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.util.NavIntentHelper;
import com.jalnetec.app.util.DebugLog;

class NavigationAppChooserListener implements android.content.DialogInterface.OnClickListener {
    final NavigationDialogs owner;
    final NavigationMainActivity activity;

    NavigationAppChooserListener(NavigationDialogs owner, NavigationMainActivity na) {
        this.owner = owner;
        this.activity = na;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

        switch (whichButton) {
            case 0:
                NavIntentHelper.shareIAmHere(activity, activity.getCurrentTrip());
                break;
            case 1:
                NavIntentHelper.shareArrivalEstimate(activity, activity.getCurrentTrip());
                break;
            default:
                DebugLog.error(this, "Wrong Case ." + whichButton);
                break;
        }
    }
}
