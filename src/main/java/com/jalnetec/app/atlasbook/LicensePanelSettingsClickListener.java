/*
 * Dialog button handler that ignores the dialog and the button index and always calls
 * AppNavigator.exitNavigation with the license panel.
 */
package com.jalnetec.app.atlasbook;

import android.content.DialogInterface;

import com.jalnetec.app.util.AppNavigator;

class LicensePanelSettingsClickListener implements DialogInterface.OnClickListener {

    final LicensePanelActivity activity;

    LicensePanelSettingsClickListener(LicensePanelActivity licensepanelactivity) {
        activity = licensepanelactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        AppNavigator.exitNavigation(activity);
    }
}
