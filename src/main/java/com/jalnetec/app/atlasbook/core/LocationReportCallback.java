package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.nb.NBException;

class LocationReportCallback implements LocationCallback {
    final MapTileManager tileMapController;
    final StatusCallback state;
    final int cmd;

    LocationReportCallback(MapTileManager tileMapController, StatusCallback state, int cmd) {
        this.tileMapController = tileMapController;
        this.state = state;
        this.cmd = cmd;
    }

    /**
     * Failures are reported straight away under cmd, with the same code mapping as the other
     * location callbacks.
     */
    @Override
    public final void onStatusChanged(int state) {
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
    public final void onLocationChanged(Location location) {
        UiEngine.getInstance().dispatch(8001, new Object[]{Double.valueOf(location.getLatitude()), 
                                Double.valueOf(location.getLongitude())}, this.tileMapController.startLocationTask(this.state, location));
    }
}
