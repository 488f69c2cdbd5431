/*
 * Fuel search built on BaseSearch. searchAt turns a location into an event search request
 * dispatched as 8002. fetchDetails sends the same request for a chosen place. startRequest sends a
 * fuel request with state 6 as 8039. Results return through the engine to the inherited
 * resultListener or to the callback passed in. The inherited cancelled flag is cleared by searchAt
 * and set by startRequest.
 */
package com.jalnetec.app.atlasbook.core.search;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.AtlasLocationController;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.app.atlasbook.core.request.FuelRequestData;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;

public class FuelState extends BaseSearch {

    public FuelState(AtlasLocationController controller, String title) {
        super(controller, title);
    }

    @Override
    public void searchAt(Location location) {
        // cancelled is reset on every call, including the null and tracking paths that send no
        // request.
        cancelled = false;
        // Without a location, or when tracking is enabled, no request is sent and the location
        // goes straight to the session.
        if (location == null) {
            session.onLocationUpdate(location);
        } else if (Utilities.isTrackingEnabled()) {
            Logger.c(this, "In Roaming mode, skip fuel searching...");
            session.onLocationUpdate(location);
        } else {
            // The current country is registered under "LOCSRCH" before the request is dispatched.
            AtlasSessionState.registerParams("LOCSRCH", UiEngine.getInstance().getGjHelper().getCountry());
            
            EventSearchRequest psr = new EventSearchRequest();
            psr.setType(2);
            psr.setLatitude(location.getLatitude());
            psr.setLongitude(location.getLongitude());
            psr.setSource("ACC");
            psr.setSourceType((byte) 21);

            // resultListener is given the search location before the dispatch that will report to
            // it.
            resultListener.setLocation(location);
            UiEngine.getInstance().dispatch(8002,
                    new Object[] { psr }, resultListener);
        }
    }

   
    @Override
    public void startRequest(StatusCallback callback) {
        cancelled = true;
        FuelRequestData requestData = new FuelRequestData();
        requestData.setState(6);
        UiEngine.getInstance().dispatch(8039,
                new Object[] { requestData }, callback);
    }

    @Override
    public void fetchDetails(StatusCallback listener, com.jalnetec.nb.data.Location place){
        AtlasSessionState.registerParams("LOCSRCH", UiEngine.getInstance().getGjHelper().getCountry());
        EventSearchRequest psr = new EventSearchRequest();
        psr.setType(2);
        psr.setLatitude(place.getLatitude());
        psr.setLongitude(place.getLongitude());
        psr.setSource("ACC");
        // Differs from searchAt only in source type 1 instead of 21, in using the caller's
        // listener, and in leaving cancelled untouched.
        psr.setSourceType((byte) 1);
        UiEngine.getInstance().dispatch(8002, new Object[]{psr}, listener);
    }
   
}
