/*
 * Weather search for a location, reporting through the shared DefaultListener; startRequest sends
 * nothing, and fetchDetails sends a detail request for a chosen place to the caller's callback.
 */
package com.jalnetec.app.atlasbook.core.search;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.AtlasLocationController;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;

public class WeatherSearch extends BaseSearch {
    public WeatherSearch(AtlasLocationController session, String query) {
        super(session, query);
    }

    @Override
    public void searchAt(Location location) {
        this.cancelled = false;
        // No location or tracking enabled: the session gets the location back and no request is
        // sent.
        if (location == null) {
            this.session.onLocationUpdate(location);
        } else if (Utilities.isTrackingEnabled()) {
            Logger.debug((Object) this, "In Roaming mode, skip weather searching...");
            this.session.onLocationUpdate(location);
        } else {
            AtlasSessionState.registerParams("WTHR", UiEngine.getInstance().getGjHelper().getCountry());
            EventSearchRequest request = new EventSearchRequest();
            request.setType(2);
            request.setLatitude(location.getLatitude());
            request.setLongitude(location.getLongitude());
            request.setSourceType((byte) 24);
            // Set before dispatch, because DefaultListener's result, timeout and non-special error
            // paths forward this location.
            this.resultListener.setLocation(location);
            UiEngine.getInstance().dispatch(8056, new Object[]{request}, this.resultListener);
        }
    }

    @Override
    public void startRequest(StatusCallback callback) {
        // Cancelling makes DefaultListener ignore a result still to come; the callback then gets a
        // cancelled status with command 8057, and no request is dispatched.
        this.cancelled = true;
        if (callback != null) {
            callback.handleStatus(8057, StatusCallback.STATUS_CANCELLED, null);
        }
    }

    @Override
    public void fetchDetails(StatusCallback callback, com.jalnetec.nb.data.Location detailsLocation) {
        AtlasSessionState.registerParams("WTHR", UiEngine.getInstance().getGjHelper().getCountry());
        sendDetailRequest(callback, detailsLocation);
    }

    /**
     * Sends source type 12 with no parameters under command 8005; called directly, it skips the
     * WTHR registration that fetchDetails performs first.
     */
    public void sendDetailRequest(StatusCallback callback, com.jalnetec.nb.data.Location detailsLocation) {
        EventSearchRequest detailRequest = new EventSearchRequest();
        detailRequest.setType(2);
        detailRequest.setLatitude(detailsLocation.getLatitude());
        detailRequest.setLongitude(detailsLocation.getLongitude());
        detailRequest.setSourceType((byte) 12);
        UiEngine.getInstance().dispatch(8005, new Object[]{detailRequest}, callback);
    }
}
