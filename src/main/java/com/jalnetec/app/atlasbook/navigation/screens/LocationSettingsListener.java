/*
 * Button handler that opens the system location source settings with startActivityForResult and
 * request code 5000, so the activity's onActivityResult sees that code when the user comes back
 * from the settings screen.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

class LocationSettingsListener implements android.content.DialogInterface.OnClickListener {
    final NavigationDialogs owner;
    final NavigationMainActivity activity;

    LocationSettingsListener(NavigationDialogs owner, NavigationMainActivity na) {
        this.owner = owner;
        this.activity = na;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.startActivityForResult(
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                5000);
    }
}
