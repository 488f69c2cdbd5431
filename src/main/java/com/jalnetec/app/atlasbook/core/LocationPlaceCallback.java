/*
 * Completes a pending place request once a location lookup reports back. On a result, the location
 * from the returned LocationRequest goes into the request's PlaceMessage as a Place with an empty
 * name. On error or timeout, the Location given at construction is used instead. Either way the
 * request is dispatched again through UiEngine with action 10000 and the controller's callback.
 * Any other status leaves the message and request untouched.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.share.PlaceMessage;
import com.jalnetec.app.atlasbook.core.request.LocationRequest;
import com.jalnetec.app.atlasbook.core.request.PlaceRequest;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

class LocationPlaceCallback implements StatusCallback {
    final LocationReportHandler controller;
    final PlaceRequest request;
    final Location location;

    LocationPlaceCallback(LocationReportHandler controller, PlaceRequest request, Location location) {
        this.controller = controller;
        this.request = request;
        this.location = location;
    }

    @Override
    public void handleStatus(int source, int action, Object[] result) {
        PlaceMessage message = (PlaceMessage) request.getParameters().getMessage();
        if (action == StatusCallback.STATUS_RESULT) {
            // For a result status, result[1] must hold the LocationRequest; other types throw
            // ClassCastException.
            LocationRequest lr = (LocationRequest) result[1];
            Location l = lr.getLocation();

            message.setPlace(new Place("", l));
            Logger.info(this, "controller sendCurrentLocationPlaceMsg");
            UiEngine.getInstance().dispatch(10000, new Object[] {request}, controller.callback);
        } else if (action == StatusCallback.STATUS_ERROR || action == StatusCallback.STATUS_TIMEOUT) {
            message.setPlace(new Place("", location));
            UiEngine.getInstance().dispatch(10000, new Object[] {request}, controller.callback);
        }

    }

}
