/*
 * Turns a location fix into an event search. Errors go to the callback as STATUS_ERROR. A fix is
 * written onto the controller and the request, and then a type-1005 TypedRequest is dispatched
 * with the same request id and callback.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.app.atlasbook.core.request.TypedRequest;
import com.jalnetec.nb.NBException;

class RouteRequestCallback implements LocationCallback {
    final EventSearchController controller;
    final Object[] args;
    final int requestId;
    final StatusCallback callback;

    RouteRequestCallback(EventSearchController controller, Object[] args, int requestId,
            StatusCallback callback) {
        this.controller = controller;
        this.args = args;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public void onStatusChanged(int status) {
        // Uses the same mapping as the other location callbacks: 1 gives status 0, 2 a general
        // error, 3 location off, and 4 or 5 a timeout. Other values are ignored.
        if (status == 1) {
            this.callback.handleStatus(this.requestId, 0, null);
        } else if (status == 2) {
            this.callback.handleStatus(this.requestId, StatusCallback.STATUS_ERROR, new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(NBException.NEGPS_GENERAL))});
        } else if (status == 3) {
            this.callback.handleStatus(this.requestId, StatusCallback.STATUS_ERROR, new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(NBException.NEGPS_LOCATION_OFF))});
        } else if (status == 4 || status == 5) {
            this.callback.handleStatus(this.requestId, StatusCallback.STATUS_ERROR, new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(NBException.NEGPS_TIMEOUT))});
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // args must hold an EventSearchRequest at index 0 and a non-null Boolean at index 1; index
        // 2 may be null, which means not cancelled.
        EventSearchRequest eventReq = (EventSearchRequest) this.args[0];
        boolean retry = ((Boolean) this.args[1]).booleanValue();
        boolean cancel = this.args[2] != null ? ((Boolean) this.args[2]).booleanValue() : false;
        // The controller keeps the last fix and the request carries it too, so both match the
        // TypedRequest built below.
        this.controller.latitude = location.getLatitude();
        this.controller.longitude = location.getLongitude();
        eventReq.setLatitude(this.controller.latitude);
        eventReq.setLongitude(this.controller.longitude);
        this.controller.dispatchSearchCommand(this.requestId, new TypedRequest(1005, location
                .getLatitude(), location.getLongitude(), eventReq).setRetry(retry)
                .setCancelled(cancel), this.callback);
    }
}
