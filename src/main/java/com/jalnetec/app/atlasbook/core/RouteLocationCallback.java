/*
 * Waits for a location fix and then starts a fuel search around it. Status changes become
 * StatusCallback reports under the request id. A fix is combined with the EventSearchRequest in
 * args[0] into FuelRequestData, which is passed to the FuelSearchCommand with the same listener.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.app.atlasbook.core.request.FuelRequestData;
import com.jalnetec.nb.NBException;

class RouteLocationCallback implements LocationCallback {
    final FuelSearchCommand command;
    final Object[] args;
    final int requestId;
    final StatusCallback resultListener;

    RouteLocationCallback(FuelSearchCommand command, Object[] args, int requestId,
            StatusCallback resultListener) {
        this.command = command;
        this.args = args;
        this.requestId = requestId;
        this.resultListener = resultListener;
    }

    @Override
    public final void onStatusChanged(int value) {
        // Value 1 reports status 0 with no data. Values 2, 3, 4 and 5 report STATUS_ERROR with
        // data {0, ErrorResult}: a general code, location off, and a timeout for both 4 and 5.
        // Other values send nothing.
        if (value == 1) {
            this.resultListener.handleStatus(this.requestId, 0, null);
        } else if (value == 2) {
            this.resultListener.handleStatus(
                    this.requestId,
                    StatusCallback.STATUS_ERROR,
                    new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(NBException.NEGPS_GENERAL))}
                );
        } else if (value == 3) {
            this.resultListener.handleStatus(
                this.requestId,
                StatusCallback.STATUS_ERROR,
                new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(NBException.NEGPS_LOCATION_OFF))}
            );
        } else if (value == 4) {
            this.resultListener.handleStatus(
                this.requestId,
                StatusCallback.STATUS_ERROR,
                new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(NBException.NEGPS_TIMEOUT))}
            );
        } else if (value == 5) {
            this.resultListener.handleStatus(
                this.requestId,
                StatusCallback.STATUS_ERROR,
                new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(NBException.NEGPS_TIMEOUT))}
            );
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        // args[0] must hold an EventSearchRequest, or the cast throws ClassCastException; no other
        // slot is read here.
        EventSearchRequest searchRequest = (EventSearchRequest) this.args[0];
        // The coordinates come straight from the fix. For example, a fix at 48.1, 11.5 builds
        // FuelRequestData(48.1, 11.5, request).
        this.command.dispatchFuelCommand(this.requestId, new FuelRequestData(
                    location.getLatitude(), location.getLongitude(), searchRequest),
                this.resultListener);
    }
}
