/*
 * Reports location fixes onward through the engine rather than straight to the listener. A fix is
 * dispatched as event 8001 with its latitude and longitude, together with the StatusCallback that
 * tileManager.startLocationTask builds from the listener and the fix. The listener then hears
 * about the fix only through that callback.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.nb.NBException;

class LocationReportCallback implements LocationCallback {
    final MapTileManager tileManager;
    final StatusCallback resultListener;
    final int requestCode;

    LocationReportCallback(MapTileManager tileManager, StatusCallback resultListener, int requestCode) {
        this.tileManager = tileManager;
        this.resultListener = resultListener;
        this.requestCode = requestCode;
    }

    /**
     * Failures are reported straight away under requestCode, with the same code mapping as the
     * other location callbacks.
     */
    @Override
    public final void onStatusChanged(int state) {
        // State 1 sends status 0 with no data; 2 maps to the general code, 3 to location off, and
        // 4 or 5 to timeout. Any other state sends nothing.
        if (state == 1) {
            this.resultListener.handleStatus(this.requestCode, 0, null);
        } else if (state == 2) {
            this.resultListener.handleStatus(this.requestCode, StatusCallback.STATUS_ERROR, new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(NBException.NEGPS_GENERAL))});
        } else if (state == 3) {
            this.resultListener.handleStatus(this.requestCode, StatusCallback.STATUS_ERROR, new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(NBException.NEGPS_LOCATION_OFF))});
        } else if (state == 4 || state == 5) {
            this.resultListener.handleStatus(this.requestCode, StatusCallback.STATUS_ERROR, new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(NBException.NEGPS_TIMEOUT))});
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        // startLocationTask runs before dispatch because it is an argument. The coordinates are
        // boxed as Double in latitude, longitude order.
        UiEngine.getInstance().dispatch(8001, new Object[]{Double.valueOf(location.getLatitude()), 
                                Double.valueOf(location.getLongitude())}, this.tileManager.startLocationTask(this.resultListener, location));
    }
}
