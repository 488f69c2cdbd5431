/*
 * Turns a location fix into the position for a weather search. The fix and the EventSearchRequest
 * in args[0] form a GeoSearchRequest, whose coordinates are set on the WeatherSearchController.
 * Status codes from the location provider are reported to the StatusCallback under the stored
 * request code. Errors are carried as an ErrorResult holding a GPS NBException.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.app.atlasbook.core.request.GeoSearchRequest;
import com.jalnetec.nb.NBException;

class WeatherSearchLocationCallback implements LocationCallback {
    /**
     * args[0] must be the EventSearchRequest, since onLocationChanged casts it without a check.
     */
    final Object[] args;
    final WeatherSearchController controller;
    final StatusCallback callback;
    final int requestCode;
    
    
    WeatherSearchLocationCallback(WeatherSearchController controller, Object[] args, StatusCallback callback, int requestCode) {
        this.controller = controller;
        this.args = args;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void onLocationChanged(Location location) {
        EventSearchRequest searchRequest = (EventSearchRequest)args[0];
                                
        // Only the latitude and longitude read back from this request reach the controller; the
        // request object is not kept.
        GeoSearchRequest request = new GeoSearchRequest(location.getLatitude(), location.getLongitude(), searchRequest);
        // A local search (type 1) counts as using current GPS, so one search starts, at the device
        // coordinates; a search at given coordinates is a type 2 request and does not come here.
        controller.setPosition(request.getLatitude(), request.getLongitude());
    }
    
    @Override
    public void onStatusChanged(int status) {
        // Status 1 gives a status-0 notice with null data; 2, 3, and 4 or 5 give STATUS_ERROR with
        // a general, location-off or timeout exception; other codes produce no callback.
        switch (status) {
        case 1:
            callback.handleStatus(requestCode, 0, null);              
            break;
        case 2:
        {
            // Error payload is {0, ErrorResult}, the same shape used by the other location
            // callbacks for each GPS error.
            final Object[] result= {0, new ErrorResult(new NBException(NBException.NEGPS_GENERAL))};
            callback.handleStatus(requestCode, StatusCallback.STATUS_ERROR, result);              
            break;
        }
        case 3:
        {
            final Object[] result= {0, new ErrorResult(new NBException(NBException.NEGPS_LOCATION_OFF))};
            callback.handleStatus(requestCode, StatusCallback.STATUS_ERROR, result);                          
            break;
        }
        case 4:
        case 5:
        {
            final Object[] result= {0, new ErrorResult(new NBException(NBException.NEGPS_TIMEOUT))};
            callback.handleStatus(requestCode, StatusCallback.STATUS_ERROR, result);                         
            break;
        }
        default:
        }
    }

}
