package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.nb.NBException;

class LocationCallbackRelay implements LocationCallback {
    final MapTileManager tileMapController;
    final StatusCallback state;
    final int cmd;

    LocationCallbackRelay(MapTileManager tileMapManager, StatusCallback detector, int cmd) {
        this.tileMapController = tileMapManager;
        this.state = detector;
        this.cmd = cmd;
    }

    @Override
    public void onStatusChanged(int state) {
        if (state == 1) {
            this.state.handleStatus(this.cmd, 0, null);
        } else if (state == 2) {
            this.state.handleStatus(this.cmd, 3, new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(1001))});
        } else if (state == 3) {
            this.state.handleStatus(this.cmd, 3, new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(1012))});
        } else if (state == 4 || state == 5) {
            this.state.handleStatus(this.cmd, 3, new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(1002))});
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        this.state.handleStatus(this.cmd, 6, new Object[]{location});
    }
}
