/*
 * Handles the location step of a place-share request. A fix is copied into an nb Location of type
 * 4, the controller's sendFallback flag is raised, and UiEngine command 8001 is dispatched with
 * the boxed latitude and longitude. A LocationPlaceCallback receives that command's outcome,
 * together with the PlaceRequest and the built location. Status codes from the location provider
 * become StatusCallback reports under the stored request code, and errors are wrapped as an
 * ErrorResult around a GPS-specific NBException.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.PlaceRequest;
import com.jalnetec.nb.NBException;

class LocationReportHandler implements LocationCallback {
    final PlaceShareController controller;
    /**
     * args[0] must be the PlaceRequest being shared, because onLocationChanged casts it without a
     * check.
     */
    final Object[] args;
    final StatusCallback callback;
    final int requestCode;
    
    
    LocationReportHandler(PlaceShareController controller, Object[] args, StatusCallback callback, int requestCode) {
        this.controller = controller;
        this.args = args;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void onLocationChanged(Location location) {
        PlaceRequest placeRequest = (PlaceRequest)args[0];
        com.jalnetec.nb.data.Location reverseGeoLocation = new com.jalnetec.nb.data.Location();
        reverseGeoLocation.setType(4);
        reverseGeoLocation.setLatitude(location.getLatitude());
        reverseGeoLocation.setLongitude(location.getLongitude());
        // The flag is raised before the dispatch, so it is already set when the dispatched
        // command's callback runs, even if that callback runs synchronously.
        controller.sendFallback = true;
        UiEngine.getInstance().dispatch(8001, new Object[]{Double.valueOf(location.getLatitude()),Double.valueOf(location.getLongitude())}, new LocationPlaceCallback(this, placeRequest, reverseGeoLocation));
    }

    @Override
    public void onStatusChanged(int status) {
        // Status 1 reports status 0 with null data; 2, 3, and 4 or 5 report STATUS_ERROR with a
        // general, location-off or timeout exception; any other value sends nothing.
        switch (status) {
        case 1:
            callback.handleStatus(requestCode, 0, null);              
            break;
        case 2:
        {
            // Error payload is {0, ErrorResult}; only the exception code differs between the error
            // cases.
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
