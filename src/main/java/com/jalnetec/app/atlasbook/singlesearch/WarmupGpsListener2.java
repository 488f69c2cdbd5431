/*
 * Location callback that only logs each fix it receives; nothing is stored or forwarded to the
 * controller.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.util.log.Logger;

class WarmupGpsListener2 implements LocationCallback {
    final SearchBoxKeyListener controller;

    WarmupGpsListener2(SearchBoxKeyListener controller) {
        this.controller = controller;
    }

    /**
     * Status changes are ignored on purpose; only location updates are logged.
     */
    @Override
    public void onStatusChanged(int n) {
    }

    @Override
    public void onLocationChanged(Location location) {
        Logger.info(this, " Get TYPE_WARMUP GPS: " + location.getLatitude() + " " + location.getLongitude());
    }
}
