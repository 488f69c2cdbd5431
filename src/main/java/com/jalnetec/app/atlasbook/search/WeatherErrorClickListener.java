/*
 * Any button of the weather error notice finishes the activity, since no weather data is left to
 * show.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class WeatherErrorClickListener implements DialogInterface.OnClickListener {
    final WeatherResultActivity activity;

    WeatherErrorClickListener(WeatherResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
