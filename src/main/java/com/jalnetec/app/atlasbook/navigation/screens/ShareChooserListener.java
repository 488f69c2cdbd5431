/*
 * Handles a choice from a three-item share list: index 0 shares the current location, 1 shares
 * along the user's route, and 2 shares a place for the current trip. Any other index, such as a
 * dialog button constant, is logged as an error and nothing is shared.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.Context;
import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.util.NavIntentHelper;
import com.jalnetec.app.util.DebugLog;

class ShareChooserListener implements android.content.DialogInterface.OnClickListener {
    final NavigationDialogs owner;
    final NavigationMainActivity activity;

    ShareChooserListener(NavigationDialogs owner, NavigationMainActivity na) {
        this.owner = owner;
        this.activity = na;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        switch (whichButton) {
            case 0:
                NavIntentHelper.shareCurrentLocation((Context) activity);
                break;
            case 1:
                NavIntentHelper.shareAlongMyRoute(activity);
                break;
            case 2:
                // Only this option uses the trip, read at click time.
                NavIntentHelper.sharePlace(activity, activity.getCurrentTrip());
                break;
            default:
                DebugLog.error(this, "Wrong Case ." + whichButton);
                break;
        }
    }
}
