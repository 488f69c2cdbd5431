package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.app.atlasbook.core.request.FuelRequestData;
import com.jalnetec.nb.NBException;

/**
 * Turns location-fix outcomes into status callbacks for a fuel search, then starts the search at
 * the fix position.
 */
class RouteLocationCallback implements LocationCallback {
    final FuelSearchCommand this$0;
    final Object[] val$args;
    final int val$requestId;
    final StatusCallback val$resultListener;

    RouteLocationCallback(FuelSearchCommand fuelsearchcommand, Object[] objects, int i,
            StatusCallback resultlistener) {
        this.this$0 = fuelsearchcommand;
        this.val$args = objects;
        this.val$requestId = i;
        this.val$resultListener = resultlistener;
    }

    @Override
    public final void onStatusChanged(int value) {
        if (value == 1) {
            this.val$resultListener.handleStatus(this.val$requestId, 0, null);
        } else if (value == 2) {
            this.val$resultListener.handleStatus(
                    this.val$requestId,
                    3,
                    new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(1001))}
                );
        } else if (value == 3) {
            this.val$resultListener.handleStatus(
                this.val$requestId,
                3,
                new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(1012))}
            );
        } else if (value == 4) {
            this.val$resultListener.handleStatus(
                this.val$requestId,
                3,
                new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(1002))}
            );
        } else if (value == 5) {
            this.val$resultListener.handleStatus(
                this.val$requestId,
                3,
                new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(1002))}
            );
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        // args[0] must be an EventSearchRequest, otherwise the cast throws.
        EventSearchRequest temp = (EventSearchRequest) this.val$args[0];
        this.this$0.dispatchFuelCommand(this.val$requestId, new FuelRequestData(
                    location.getLatitude(), location.getLongitude(), temp),
                this.val$resultListener);
    }
}
