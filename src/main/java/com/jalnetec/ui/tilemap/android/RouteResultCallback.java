/*
 * Handles the result of a location request for a tile layer. A result moves the view to the
 * returned location; an error or a timeout is reported to the map view. Each of these three
 * statuses clears the layer's touchPending flag, and any other status leaves it unchanged.
 */
package com.jalnetec.ui.tilemap.android;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.LocationRequest;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Location;

class RouteResultCallback implements StatusCallback {
    final TileLayer layer;

    final TileMapView view;

    RouteResultCallback(TileLayer layer, TileMapView view) {
        this.layer = layer;
        this.view = view;
    }

    @Override
    public void handleStatus(int reqId, int status, Object[] objects) {
        // 6: complete, 3: error, 5: timed out
        if (status == StatusCallback.STATUS_RESULT) {
            // The request object is expected at index 1 of objects.
            LocationRequest req = (LocationRequest) objects[1];
            Location loc = req.getLocation();

            // The location is applied only when the helper from getEhHelper is not active;
            // touchPending is cleared either way.
            if (!UiEngine.getInstance().getEhHelper().isActive()) {
                view.setLocation(loc);
            }
            this.layer.touchPending = false;
        } else if (status == StatusCallback.STATUS_ERROR) {
            ErrorResult errResult = (ErrorResult) objects[1];
            this.layer.mapView.onError(0, errResult.getException());
            this.layer.touchPending = false;
        } else if (status == StatusCallback.STATUS_TIMEOUT) {
            // A timeout has no exception of its own, so one is built with the timed-out code
            // before it is reported.
            NBException exception = new NBException(NBException.NE_REQUEST_TIMEDOUT);
            this.layer.mapView.onError(0, exception);
            this.layer.touchPending = false;
        }
    }
}
