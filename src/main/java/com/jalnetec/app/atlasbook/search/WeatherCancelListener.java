/*
 * Finishes the weather activity when its progress dialog is cancelled, so cancelling the load also
 * leaves the screen.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class WeatherCancelListener implements DialogInterface.OnCancelListener {
    final WeatherResultActivity activity;

    WeatherCancelListener(WeatherResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
