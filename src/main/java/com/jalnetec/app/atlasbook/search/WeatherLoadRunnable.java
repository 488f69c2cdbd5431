/*
 * Starts a new weather search when no cached result was passed in. It builds an EventSearchRequest
 * from the intent's where-type and coordinates, then dispatches it as code 8005 with a
 * SearchTaskCallback wrapping this runnable.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;

class WeatherLoadRunnable implements Runnable {
    final WeatherResultActivity activity;

    WeatherLoadRunnable(WeatherResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        final EventSearchRequest eventSearchRequest = new EventSearchRequest();
        // Missing extras fall back to type 2 and a latitude and longitude of 0.0, and the source
        // type is fixed at 12.
        eventSearchRequest.setType(activity.getIntent().getIntExtra("SEARCH_CONDITION_WHERE", 2));
        eventSearchRequest.setLatitude(activity.getIntent().getDoubleExtra("SEARCH_CONDITION_LATITUDE", 0.0));
        eventSearchRequest.setLongitude(activity.getIntent().getDoubleExtra("SEARCH_CONDITION_LONGITUDE", 0.0));
        eventSearchRequest.setSourceType((byte) 12);

        UiEngine engine = UiEngine.getInstance();
        engine.dispatch(8005, new Object[] { eventSearchRequest }, new SearchTaskCallback(this));
    }
}
