/*
 * Button handler that sends command 7012 through TripUtils with 3000 when the controller status is
 * 4 or 8, and otherwise finishes navigation.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;

class TripStartClickListener implements DialogInterface.OnClickListener {
    final NavigationDialogs owner;
    final AbsNavActivity activity;

    TripStartClickListener(NavigationDialogs owner, AbsNavActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Any other status, including ones not listed anywhere here, ends navigation.
        if (this.activity.getNavController().getStatus() == 4 || this.activity.getNavController().getStatus() == 8) {
            TripUtils.sendCommand7012(this.activity, 3000);
        } else {
            this.activity.finishNavigation();
        }
    }
}
