/*
 * Movie search that asks for films now showing near a location and reports through the shared
 * DefaultListener. searchAt sends a summary request sorted popular first and capped at five
 * results; fetchDetails sends a detail request for a chosen place to the caller's callback under
 * the same command. startRequest marks the search cancelled before sending its own typed request.
 */
package com.jalnetec.app.atlasbook.core.search;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.AppSettings;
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
import com.jalnetec.nb.search.event.MovieSearchParameters;

public class MovieSearch extends BaseSearch {
    public MovieSearch(AtlasLocationController session, String query) {
        super(session, query);
    }

    /**
     * Summary parameters: all genres, most popular first, the user's raw language setting, and a
     * point left at 0,0 because the position travels on the request.
     */
    private MovieSearchParameters buildParams() {
        GPSPoint geoPos = new GPSPoint(0.0d, 0.0d);
        MovieSearchParameters parameters = new MovieSearchParameters(geoPos);
        parameters.setShowingType("NowInTheater");
        parameters.addGenre("All");
        parameters.setSorting("MostPopular");
        parameters.setDesiredResultCount(5);
        parameters.setSearchSource((byte) 1);
        parameters.getSearchFilter().addSearchPair(new Pair("proxmatch", "1"));
        parameters.getSearchFilter().setResultStyle("carousel-lite");
        parameters.getSearchFilter().setSearchSource((byte) 1);
        parameters.setLanguage(AppSettings.getInstance(UiEngine.getInstance().getContext()).getLanguageRaw());
        return parameters;
    }

    @Override
    public void searchAt(Location location) {
        this.cancelled = false;
        // Without a location, or with tracking enabled, nothing is sent and the session gets the
        // location back unchanged.
        if (location == null) {
            this.session.onLocationUpdate(location);
        } else if (Utilities.isTrackingEnabled()) {
            Logger.debug((Object) this, "In Roaming mode, skip movie searching...");
            this.session.onLocationUpdate(location);
        } else {
            AtlasSessionState.registerParams("MOV", UiEngine.getInstance().getGjHelper().getCountry());
            MovieSearchParameters parameters = buildParams();
            EventSearchRequest summaryRequest = new EventSearchRequest();
            summaryRequest.setType(2);
            summaryRequest.setLatitude(location.getLatitude());
            summaryRequest.setLongitude(location.getLongitude());
            summaryRequest.setSourceType((byte) 22);
            summaryRequest.setParameters(parameters);
            // The listener must hold the location before dispatch, because its result, timeout and
            // non-special error paths forward it to the session.
            this.resultListener.setLocation(location);
            UiEngine.getInstance().dispatch(8035, new Object[]{summaryRequest}, this.resultListener);
        }
    }

    @Override
    public void startRequest(StatusCallback callback) {
        // Cancelling first makes DefaultListener drop any summary result that arrives after this
        // point.
        this.cancelled = true;
        TypedRequest typedRequest = new TypedRequest(1009);
        typedRequest.setState(6);
        UiEngine.getInstance().dispatch(8040, new Object[]{typedRequest}, callback);
    }

    @Override
    public void fetchDetails(StatusCallback callback, com.jalnetec.nb.data.Location detailsLocation) {
        // Detail requests use the chosen place's coordinates and source type 2 instead of 22, omit
        // the result count and filter settings, and go to the caller's callback rather than
        // resultListener.
        EventSearchRequest detailRequest = new EventSearchRequest();
        detailRequest.setType(2);
        detailRequest.setLatitude(detailsLocation.getLatitude());
        detailRequest.setLongitude(detailsLocation.getLongitude());
        detailRequest.setSourceType((byte) 2);
        GPSPoint geoPos = new GPSPoint(0.0d, 0.0d);
        MovieSearchParameters parameters = new MovieSearchParameters(geoPos);
        parameters.setShowingType("NowInTheater");
        parameters.addGenre("All");
        parameters.setSorting("MostPopular");
        parameters.setLanguage(AppSettings.getInstance(UiEngine.getInstance().getContext()).getLanguageRaw());
        detailRequest.setParameters(parameters);
        AtlasSessionState.registerParams("MOV", UiEngine.getInstance().getGjHelper().getCountry());
        UiEngine.getInstance().dispatch(8035, new Object[]{detailRequest}, callback);
    }
}
