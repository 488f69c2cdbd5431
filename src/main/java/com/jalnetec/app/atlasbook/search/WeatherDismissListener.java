/*
 * When the progress dialog closes, shows the error dialog (id 2) if the activity has an exception
 * recorded; otherwise nothing else happens.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class WeatherDismissListener implements DialogInterface.OnDismissListener {
    final WeatherResultActivity activity;

    WeatherDismissListener(WeatherResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.exception != null) {
            activity.showDialog(2);
        }
    }
}
