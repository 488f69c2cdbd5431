/*
 * When the dialog is cancelled, resets the DontShowEcmDesc setting to false in AppSettings and
 * finishes the city list activity.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppSettings;

class CityListCancelListener implements DialogInterface.OnCancelListener {
    final CityListActivity activity;

    CityListCancelListener(CityListActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        AppSettings.getInstance(activity).setDontShowEcmDesc(false);
        activity.finish();
    }
}
