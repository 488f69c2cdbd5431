/*
 * Continues a share after a location request completes. On a result, the returned Location is
 * wrapped in a Place with an empty name and saved through AppNavigator. The owner then sends the
 * Facebook message with that place, the string form of args[1] and the String in args[2] of the
 * original request. Errors and timeouts go straight to the outer callback held by the
 * LocationRequestCallback.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.LocationRequest;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

class PlaceSearchCallback implements StatusCallback {
    final LocationRequestCallback requestCallback;
    
    PlaceSearchCallback(LocationRequestCallback observer) {
        requestCallback = observer;
    }

    @Override
    public void handleStatus(int flags, int operation, Object[] context) {
        switch(operation) {
        case StatusCallback.STATUS_RESULT:
            // context[1] must be the completed LocationRequest; index 0 is not read.
            final LocationRequest request = (LocationRequest)context[1];
            Location location = request.getLocation();
            Place place  = new Place("",location);
            AppNavigator.savePlace(requestCallback.owner.appContext.getContext(), place);
            // args[1] goes through toString, while args[2] must already be a String or the cast
            // throws ClassCastException.
            requestCallback.owner.sendFacebookMessage(flags, new Object[]{place, requestCallback.args[1].toString(),(String)requestCallback.args[2]}, requestCallback.callback);
            break;
            
        case StatusCallback.STATUS_ERROR:
            // Error context is forwarded unchanged with the same flags.
            requestCallback.callback.handleStatus(flags, StatusCallback.STATUS_ERROR, context);
            break;
            
        case StatusCallback.STATUS_TIMEOUT:
        {
            // The incoming timeout context is replaced by a built payload, {0, ErrorResult(request
            // timed out)}, which matches the shape of the GPS error payloads.
            NBException reversefailException = new NBException(NBException.NE_REQUEST_TIMEDOUT);               
            final Object[] errorResponse = {0, new ErrorResult(reversefailException)};
            requestCallback.callback.handleStatus(flags, StatusCallback.STATUS_TIMEOUT, errorResponse);
            break;
        }
        default:
            break;
        }
    }

}
