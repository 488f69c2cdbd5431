package com.jalnetec.app.atlasbook.core;

import android.location.Location;

class LocationResultForwarder implements StatusCallback {
    final MapTileManager tileManager;
    final StatusCallback resultListener;
    final Location location;

    LocationResultForwarder(MapTileManager tileManager, StatusCallback resultListener, Location location) {
        this.tileManager = tileManager;
        this.resultListener = resultListener;
        this.location = location;
    }

    @Override
    public void handleStatus(int requestCode, int status, Object[] data) {
        if (status == 6) {
            this.resultListener.handleStatus(108, status, data);
        } else if (status == 3 || status == 5) {
            this.resultListener.handleStatus(108, 6, new Object[]{this.location});
        } else if (status == 0) {
            this.resultListener.handleStatus(108, 0, null);
        }
    }
}
