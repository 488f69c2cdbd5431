/*
 * Runs movie event searches through an EventSearchHandler and hands the results back to the
 * caller. search, searchNext and searchPrevious record the caller's StatusCallback and request
 * code, build a TypedRequest and pass it to dispatchCommand, whose state picks a new search, a
 * page forward, a page back or a cancel. Only one handler is kept in searchHandler, and each
 * request-lifecycle callback sets it back to null so the next search or forward page fetches a
 * fresh one. Results arrive in onEventSearch, which wraps them with the parameters of the last new
 * search and forwards them to the stored listener.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.app.atlasbook.core.request.MovieSearchResult;
import com.jalnetec.app.atlasbook.core.request.TypedRequest;
import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;
import com.jalnetec.app.atlasbook.search.MovieResultList;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.SearchParameters;
import com.jalnetec.nb.search.event.EventSearchHandler;
import com.jalnetec.nb.search.event.EventSearchInformation;
import com.jalnetec.nb.search.event.EventSearchListener;
import com.jalnetec.nb.search.event.MovieSearchParameters;

public class MovieSearchHandler extends BaseRequest implements EventSearchListener {

    /**
     * Current search handler, or null when no request has been started or the last one finished,
     * failed, timed out or was cancelled.
     */
    private EventSearchHandler searchHandler;
    /**
     * Copied from the request in search and reported on each result as its local-only flag.
     */
    private boolean useCurrentLocation;
    /**
     * Parameters of the most recent new search; page requests do not replace them, so every result
     * carries this set.
     */
    private MovieSearchParameters searchParameters;

    MovieSearchHandler(UiEngine nb) {

        super(nb);
    }

    void dispatchCommand(TypedRequest command, StatusCallback listener) {

        if (command.getRequest() != null) {
            // A command that carries a request is a new search (getEnabledFlag 1), as in search().
            enabled = true;
        }

        // State 0 starts a new search from the command's request, 6 cancels the current request,
        // and 1 and 2 page forward and back using the parameters and search information the
        // command carries; any other state is only logged.
        switch (command.getState()) {
            case 0:

                sendRequest(command);

                // Case 0 reads the command's request, so a command in this state must carry one.
                SearchParameters targetArea = command.getRequest().getParameters();

                startSearch(command.getRequest().getName(),
                        command.getRequest().getTime(), targetArea);
                break;

            case 6:
                clearRoute();
                break;

            case 1:
                fetchNextPage((MovieSearchParameters) command.getSearchParameters(),
                        (EventSearchInformation) command.getSearchInformation());
                break;

            case 2:
                fetchPreviousPage((MovieSearchParameters) command.getSearchParameters(),
                        (EventSearchInformation) command.getSearchInformation());
                break;
            default:
                DebugLog.Logger.error(this, "Unhandled CMD");
                break;
        }


    }

    private void fetchNextPage(MovieSearchParameters param, EventSearchInformation information) {

        // A forward page request is started only when no request is running; while one is in
        // progress the call does nothing.
        if (searchHandler == null || !searchHandler.isRequestInProgress()) {
            searchHandler = EventSearchHandler.getHandler(this, appServices.getNbContext());
            // Iteration command 2 is used for the page after the one described by information;
            // fetchPreviousPage passes 3 instead.
            param.setIterationCommand((byte) 2, information);
            searchHandler.startRequest(param);
        }

    }

    private void startSearch(String placeQuery, long id, SearchParameters area) {

        // As with paging forward, a new search is skipped while a request is in progress.
        if (searchHandler == null || !searchHandler.isRequestInProgress()) {
            // The position is set to (0.0, 0.0) both on caller-supplied parameters and on newly
            // built ones.
            GPSPoint point = new GPSPoint(0.0, 0.0);

            if (area != null) {
                // Caller-supplied parameters must be MovieSearchParameters, or this cast throws.
                searchParameters = (MovieSearchParameters) area;
                area.setPosition(point);
            } else {
                searchParameters = null;
                searchParameters = new MovieSearchParameters(point);
            }

            fillSearchParameters(searchParameters);

            searchHandler = EventSearchHandler.getHandler(this, appServices.getNbContext());

            if (placeQuery != null) {
                // A null query leaves any name already set on the parameters unchanged.
                searchParameters.setSearchName(placeQuery);
            }

            searchHandler.startRequest(searchParameters);
        }

    }

    private void startLocalSearch(Object[] params, StatusCallback statusCallback) {

        // STATUS_START is reported before the location lookup, with a single byte 0 as data.
        statusCallback.handleStatus(requestCode, StatusCallback.STATUS_START, new Object[]{(byte) 0});

        // The search continues in MovieSearchLocationCallback once the "localsearch" location is
        // resolved, with the original args and callback.
        appServices.getLocationHelper().requestNamedLocation(this, "localsearch",
                new MovieSearchLocationCallback(this, params, statusCallback));
    }

    private void fetchPreviousPage(MovieSearchParameters param, EventSearchInformation information) {

        // the handler is released once a request finishes
        if (searchHandler == null) {
            searchHandler = EventSearchHandler.getHandler(this, appServices.getNbContext());
        }
        // Unlike fetchNextPage, this starts the request even when the existing handler is still
        // busy.
        param.setIterationCommand((byte) 3, information);
        searchHandler.startRequest(param);
    }

    @Override
    protected void handleRequest(int requestCode, RequestArgs requestArgs, StatusCallback callback) {
        this.listener = callback;
        this.requestCode = requestCode;
        // Only records the callback and request code and cancels any running request; no new
        // search starts here.
        clearRoute();
    }

    private void clearRoute() {
        if (searchHandler != null) {
            searchHandler.cancelRequest();
        }
    }


    public void search(int reqCode, Object[] args, StatusCallback headlessBuddy) {
        // Marks this as a new search; enabled, latitude, longitude and sessionId are fields
        // inherited from BaseRequest and keep their values between calls.
        enabled = true;

        this.listener = headlessBuddy;
        this.requestCode = reqCode;

        // args[0] must be an EventSearchRequest, or this cast throws.
        EventSearchRequest searchRequest = (EventSearchRequest) args[0];
        int requestType = searchRequest.getType();

        useCurrentLocation = searchRequest.isUseCurrentGps();

        if (useCurrentLocation) { //search on current loc.
            // -999.0 in either coordinate means the request has no position, so the search waits
            // for a location lookup instead.
            if (searchRequest.getLatitude() != -999.0 &&
                    searchRequest.getLongitude() != -999.0) {

                latitude = searchRequest.getLatitude();
                longitude = searchRequest.getLongitude();
                // sessionId keeps the type of the last new search so a later refine can restore
                // it.
                sessionId = searchRequest.getType();
                dispatchCommand(new TypedRequest(1009, searchRequest.getLatitude(),
                        searchRequest.getLongitude(), searchRequest), headlessBuddy);
            } else {        //search on last know loc.
                sessionId = searchRequest.getType();
                startLocalSearch(args, headlessBuddy);
            }
        } else {            //search on map view center point.
            // A refine (type 3) reuses the latitude, longitude and sessionId stored by the
            // previous search; for example after a new search of type 1 at (40.0, -3.0), the
            // refine is sent with those coordinates and its type set back to 1.
            if (requestType == 3) {    //refine search
                dispatchCommand(new TypedRequest(1009, latitude, longitude,
                                searchRequest.setType(sessionId)),
                        headlessBuddy);
            } else {                                                  //new search
                latitude = searchRequest.getLatitude();
                longitude = searchRequest.getLongitude();
                sessionId = searchRequest.getType();
                dispatchCommand(new TypedRequest(1009, searchRequest.getLatitude(),
                                searchRequest.getLongitude(), searchRequest),
                        headlessBuddy);
            }
        }
    }

    void showResults(int reqCode, Object[] command,
                     StatusCallback listenerOfSearch) {
        // command[0] must be a non-null Integer cache key; command[1] is optional, and only a
        // Boolean there changes the default false for from_map.
        Integer storedId = (Integer) command[0];
        boolean fromMap = false;
        if (command.length >= 2 && command[1] != null && command[1] instanceof Boolean) {
            fromMap = ((Boolean) command[1]).booleanValue();
        }
        Intent intent = new Intent(UiEngine.getInstance().getContext(), MovieResultList.class);
        intent.putExtra("KEY_OF_CACHE", storedId.intValue());
        intent.putExtra("from_map", fromMap);
        appServices.getContext().startActivity(intent);
    }

    void searchNext(int reqCode, Object[] param, StatusCallback callBack) {
        // enabled false marks this as paging rather than a new search.
        enabled = false;
        this.requestCode = reqCode;
        this.listener = callBack;
        TypedRequest command = new TypedRequest(1009);
        // The command is dispatched only when resolveCache returns true; state 1 then routes it to
        // fetchNextPage.
        if (resolveCache(reqCode, param, command, callBack)) {
            command.setState(1);
            dispatchCommand(command, callBack);
        }
    }

    void searchPrevious(int reqCode, Object[] param, StatusCallback callBack) {
        enabled = false;
        this.requestCode = reqCode;
        this.listener = callBack;
        TypedRequest command = new TypedRequest(1009);
        if (resolveCache(reqCode, param, command, callBack)) {
            // State 2 routes the command to fetchPreviousPage.
            command.setState(2);
            dispatchCommand(command, callBack);
        }
    }

    @Override
    public void onEventSearch(EventSearchInformation information, EventSearchHandler handler) {
        DebugLog.Logger.info(MovieSearchHandler.this, "On EventSearch Result");
        MovieSearchResult result = new MovieSearchResult(information);
        result.setInformation(information);
        result.setHasMoreResults(information.hasMoreResults());
        // searchParameters is the set from the latest startSearch, even when this result is a
        // later page.
        result.setSearchParameters(searchParameters);
        result.setLocalOnly(useCurrentLocation);

        // sendRequest gets the result whether or not a listener is set; the reply to the listener
        // follows it.
        sendRequest(result);
        if (listener != null) {
            appServices.getGaHelper().handleReply(requestCode, listener, result);
        }
    }

    @Override
    public void onRequestCancelled(NBHandler handler) {
        super.onRequestCancelled(handler);
        // Clearing the handler after each lifecycle callback lets the next search or forward page
        // pass its in-progress check.
        searchHandler = null;
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
        super.onRequestComplete(handler);
        searchHandler = null;
    }

    @Override
    public void onRequestError(NBException exception, NBHandler handler) {
        super.onRequestError(exception, handler);
        searchHandler = null;
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        super.onRequestTimedOut(handler);
        searchHandler = null;
    }

}
