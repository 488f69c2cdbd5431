/*
 * On a tap of today's weather panel, dispatches code 8052 with the cached result key, index 0 and
 * the location text; forecast rows send their position plus one instead.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.atlasbook.core.UiEngine;

class WeatherClickListener implements View.OnClickListener {
    final WeatherResultActivity activity;

    WeatherClickListener(WeatherResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UiEngine engine = UiEngine.initialize(activity);
        engine.dispatch(8052, new Object[] { Integer.valueOf(activity.cacheKey), Integer.valueOf(0),
                activity.locationText }, null);
    }
}
