/*
 * Requests location updates from the location helper, passing the controller twice, only when
 * locateState is 1 and GPS is enabled in settings.
 */
package com.jalnetec.app.atlasbook.core;

class GpsCallback implements Runnable {
    final AtlasLocationController owner;

    GpsCallback(AtlasLocationController controller) {
        this.owner = controller;
    }

    @Override
    public void run() {
        if (this.owner.locateState == 1 && AppSettings.getInstance(this.owner.app.getContext()).isGpsEnabled()) {
            this.owner.app.getLocationHelper().requestLocationUpdates(this.owner, false, this.owner);
        }

    }
}
