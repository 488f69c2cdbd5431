/*
 * Event search that sends a summary request near the current location and collects results through
 * its own SummaryListener rather than the shared DefaultListener. searchAt stores the location in
 * that listener before building the request, because buildParams and fetchDetails read coordinates
 * from it. startRequest marks the search cancelled so a late summary is not delivered, then sends
 * a separate typed request. fetchDetails builds a fuller request and reports straight to the
 * caller's callback.
 */
package com.jalnetec.app.atlasbook.core.search;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.AtlasLocationController;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.app.atlasbook.core.request.TypedRequest;
import com.jalnetec.app.atlasbook.feature.AtlasSessionState;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.event.EventSearchParameters;
import com.jalnetec.util.DateTimeUtil;

import java.util.Calendar;

public class EventSearch extends BaseSearch {
    /**
     * Holds the location and cached results between searchAt and delivery; replacing it loses
     * both.
     */
    protected SummaryListener listener = new SummaryListener(this);

    public EventSearch(AtlasLocationController session, String query) {
        super(session, query);
    }

    /**
     * Registers the event parameters for the user's country before dispatching command 8006 with
     * the summary request; outcomes arrive at listener.
     */
    private void requestEvents() {
        AtlasSessionState.registerParams("EVT", UiEngine.getInstance().getGjHelper().getCountry());
        EventSearchRequest summaryRequest = buildParams();
        UiEngine.getInstance().dispatch(8006, new Object[]{summaryRequest, Boolean.valueOf(true), Boolean.valueOf(false)}, this.listener);
    }

    private EventSearchRequest buildParams() {
        // The parameters' point stays at 0,0; the real position goes on the request's latitude and
        // longitude.
        GPSPoint geoPos = new GPSPoint(0.0d, 0.0d);
        EventSearchParameters parameters = new EventSearchParameters(geoPos);
        long javaTime = System.currentTimeMillis();
        // Start time is the current instant shifted by the local zone offset before conversion;
        // e.g. at UTC+2 the offset adds 7,200,000 ms to the millisecond clock.
        parameters.setStartTime(DateTimeUtil.getGpsServerTimeFromJavaTime(((long) Calendar.getInstance().getTimeZone().getOffset(javaTime)) + javaTime));
        parameters.setEventRating("All");
        parameters.addEventType(this.query);
        parameters.getSearchFilter().addSearchPair(new Pair("proxmatch", "1"));
        parameters.getSearchFilter().setSearchSource((byte) 1);
        parameters.getSearchFilter().setResultStyle("carousel-lite");
        parameters.setSearchSource((byte) 1);
        parameters.setDesiredResultCount(5);
        EventSearchRequest summaryRequest = new EventSearchRequest();
        summaryRequest.setType(2);
        summaryRequest.setLatitude(this.listener.getLocation().getLatitude());
        summaryRequest.setLongitude(this.listener.getLocation().getLongitude());
        summaryRequest.setParameters(parameters);
        summaryRequest.setSourceType((byte) 23);
        return summaryRequest;
    }

    @Override
    public void searchAt(Location location) {
        // Clears the flag a previous startRequest set, so this run's summary can be delivered.
        this.cancelled = false;
        // No location or tracking enabled: no request is sent, and the location, possibly null,
        // goes straight back to the session.
        if (location == null) {
            this.session.onLocationUpdate(location);
        } else if (Utilities.isTrackingEnabled()) {
            Logger.debug((Object) this, "In Roaming mode, skip event searching...");
            this.session.onLocationUpdate(location);
        } else {
            this.listener.setLocation(location);
            requestEvents();
        }
    }

    @Override
    public void startRequest(StatusCallback callback) {
        // Setting cancelled first keeps a summary still in flight from being delivered once this
        // request is sent.
        this.cancelled = true;
        TypedRequest typedRequest = new TypedRequest(1005);
        typedRequest.setState(6);
        UiEngine.getInstance().dispatch(8044, new Object[]{typedRequest}, callback);
    }

    @Override
    public void fetchDetails(StatusCallback callback, com.jalnetec.nb.data.Location detailsLocation) {
        // Unlike buildParams, no filter, result count or source type is set; the coordinates come
        // from the location the last searchAt stored, so searchAt must have reached requestEvents
        // first.
        GPSPoint geoPos = new GPSPoint(0.0d, 0.0d);
        EventSearchParameters parameters = new EventSearchParameters(geoPos);
        long javaTime = System.currentTimeMillis();
        parameters.setStartTime(DateTimeUtil.getGpsServerTimeFromJavaTime(((long) Calendar.getInstance().getTimeZone().getOffset(javaTime)) + javaTime));
        parameters.setEventRating("All");
        parameters.addEventType(this.query);
        EventSearchRequest summaryRequest = new EventSearchRequest();
        summaryRequest.setType(2);
        summaryRequest.setLatitude(this.listener.getLocation().getLatitude());
        summaryRequest.setLongitude(this.listener.getLocation().getLongitude());
        summaryRequest.setParameters(parameters);
        Object[] getDetailParams = new Object[]{summaryRequest, Boolean.valueOf(true), Boolean.valueOf(false)};
        AtlasSessionState.registerParams("EVT", UiEngine.getInstance().getGjHelper().getCountry());
        UiEngine.getInstance().dispatch(8006, getDetailParams, callback);
    }
}
