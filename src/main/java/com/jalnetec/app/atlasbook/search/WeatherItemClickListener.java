/*
 * A tap on a forecast row dispatches code 8052 with the cached result key, the row position plus
 * one and the location text. Index 0 is what today's panel sends, so row 0 goes out as 1.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.UiEngine;

class WeatherItemClickListener implements AdapterView.OnItemClickListener {
    final WeatherResultActivity activity;

    WeatherItemClickListener(WeatherResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UiEngine engine = UiEngine.initialize(activity);
        engine.dispatch(8052, new Object[] { Integer.valueOf(activity.cacheKey), Integer.valueOf(position + 1),
                activity.locationText }, null);
    }
}
