package com.jalnetec.app.atlasbook.core;

import android.location.Location;

class LocationResultForwarder implements StatusCallback {
    final MapTileManager tileMapController;
    final StatusCallback state;
    final Location tile;

    LocationResultForwarder(MapTileManager tileMapManager, StatusCallback detector, Location state) {
        this.tileMapController = tileMapManager;
        this.state = detector;
        this.tile = state;
    }

    @Override
    public void handleStatus(int cmd, int retval, Object[] data) {
        if (retval == 6) {
            this.state.handleStatus(108, retval, data);
        } else if (retval == 3 || retval == 5) {
            this.state.handleStatus(108, 6, new Object[]{this.tile});
        } else if (retval == 0) {
            this.state.handleStatus(108, 0, null);
        }
    }
}
