/*
 * Bridges a location lookup to an event search. When a fix arrives, its coordinates are stored on
 * the MovieSearchHandler. A TypedRequest of type 1009 is then built from the coordinates and the
 * EventSearchRequest in args[0], and sent through the handler's dispatchCommand with the same
 * StatusCallback. Location status codes go to that callback under the handler's requestCode.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.app.atlasbook.core.request.TypedRequest;
import com.jalnetec.nb.NBException;

class MovieSearchLocationCallback implements LocationCallback {
    final Object[] args;
    final MovieSearchHandler handler;
    final StatusCallback callback;
    
    MovieSearchLocationCallback(MovieSearchHandler handler, Object[] args, StatusCallback callback) {
        this.handler = handler;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(Location location) {
        EventSearchRequest searchRequest = (EventSearchRequest)args[0];

        // The handler receives the coordinates before the dispatch, so it already holds the
        // position the request was built from when the command runs.
        handler.latitude = location.getLatitude();
        handler.longitude = location.getLongitude();
        TypedRequest request = new TypedRequest(1009, location.getLatitude(), location.getLongitude (), searchRequest);
        handler.dispatchCommand(request, callback);

    }

    @Override
    public void onStatusChanged(int status) {
        // Status 1 is a status-0 notice with null data; 2 is a general error, 3 is location off,
        // and 4 or 5 is a timeout, all sent as STATUS_ERROR; unknown values are dropped.
        switch (status) {
        case 1:
            // requestCode is read from the handler at call time rather than captured here, so a
            // later change on the handler is reflected.
            callback.handleStatus(handler.requestCode, 0, null);            
            break;
        case 2:
        {
            final Object[] result= {0, new ErrorResult(new NBException(NBException.NEGPS_GENERAL))};
            callback.handleStatus(handler.requestCode, StatusCallback.STATUS_ERROR, result);
            break;
        }
        case 3:
        {
            final Object[] result= {0, new ErrorResult(new NBException(NBException.NEGPS_LOCATION_OFF))};
            callback.handleStatus(handler.requestCode, StatusCallback.STATUS_ERROR, result);            
            break;
        }
        case 4:
        case 5:
        {
            final Object[] result= {0, new ErrorResult(new NBException(NBException.NEGPS_TIMEOUT))};
            callback.handleStatus(handler.requestCode, StatusCallback.STATUS_ERROR, result);            
            break;
        }
        default:
        }

    }

}
