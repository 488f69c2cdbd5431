/*
 * A named worker thread that dispatches command 8001 with the latitude and longitude of the
 * location given at construction, reporting to the activity's statusCallback.
 */
package com.jalnetec.app.atlasbook.search;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.UiEngine;

class NearbyFetchThread extends Thread {

    final FavoriteDetailActivity activity;
    final Location location;

    NearbyFetchThread(FavoriteDetailActivity activity, String name, Location loc) {
        super(name);
        this.activity = activity;
        this.location = loc;
    }

    @Override
    public void run() {
        UiEngine e = UiEngine.initialize(activity);
        e.dispatch(8001, new Object[]{
                Double.valueOf(location.getLatitude()),
                Double.valueOf(location.getLongitude())
        }, activity.statusCallback);
    }
}
