/*
 * Runs movie event searches through an EventSearchHandler and reports each EventSearchInformation
 * reply to the recorded listener as a MovieSearchResult. handleSearch wraps the event in a
 * TypedRequest of type 1008 and dispatches it. handleMovieCommand rebuilds a request from the
 * cache and dispatches it with state 1. The listener, request code, localOnly flag and
 * movieParameters are shared between these entry points and onEventSearch. Each of the four
 * terminal callbacks clears eventSearchHandler so that a later start can obtain a fresh handler.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;
import android.content.Intent;

import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.app.atlasbook.core.request.MovieSearchResult;
import com.jalnetec.app.atlasbook.core.request.TypedRequest;
import com.jalnetec.app.atlasbook.search.TheaterResultList;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.SearchParameters;
import com.jalnetec.nb.search.event.EventSearchHandler;
import com.jalnetec.nb.search.event.EventSearchInformation;
import com.jalnetec.nb.search.event.EventSearchListener;
import com.jalnetec.nb.search.event.MovieSearchParameters;

public class MovieSearchCommand
    extends BaseRequest
    implements EventSearchListener
{
    private EventSearchHandler eventSearchHandler;
    private MovieSearchParameters movieParameters;
    private boolean localOnly;

    MovieSearchCommand(UiEngine uiEngine) {
        super(uiEngine);
    }

    /***
     * Dispatch EventSearch Command.
     */
    private void dispatchCommand(int reqCode, TypedRequest trq, StatusCallback listener) {
        // Position is updated only when a request is attached; cache-built requests without one
        // keep the held position.
        if (trq.getRequest() != null) {
            setPosition(trq.getRequest().getLatitude(), trq.getRequest().getLongitude());
        }

        switch (trq.getState()) {
            case 0:
                // The request's keyword, time and parameters go to startNamedSearch, with the time
                // passed as its searchId argument.
                SearchParameters sp = trq.getRequest().getParameters();
                sendRequest(trq);
                startNamedSearch(trq.getRequest().getKeyWord(), trq.getRequest().getTime(), sp);
                break;

            case 1:
                // States 1 and 2 pass this.listener rather than the listener argument; the entry
                // methods set the field first, so both are the same object there.
                startMovieSearch(this.listener, (MovieSearchParameters) trq.getSearchParameters(), (EventSearchInformation) trq.getSearchInformation());
                break;

            case 2:
                continueMovieSearch(this.listener, (MovieSearchParameters) trq.getSearchParameters(), (EventSearchInformation) trq.getSearchInformation());
                break;

            case 6:
                clearRoute();
                break;

            default:
                Logger.error(this, "Unhandled CMD");
                break;
        }

    }

    private void startMovieSearch(StatusCallback listener, MovieSearchParameters moviePara, EventSearchInformation stateGPS) {
        // A new search starts only when no request is in flight; otherwise the call is silently
        // ignored.
        if (eventSearchHandler == null || !eventSearchHandler.isRequestInProgress()) {
            eventSearchHandler = EventSearchHandler.getHandler(this, appServices.getNbContext());
            enabled = false;
            moviePara.setIterationCommand((byte) 2, stateGPS);
            eventSearchHandler.startRequest(moviePara);
        }
    }

    private void startNamedSearch(String name, long searchId, SearchParameters parameters) {
        if (eventSearchHandler == null || !eventSearchHandler.isRequestInProgress()) {
            enabled = true;


            GPSPoint latAndLon = new GPSPoint(0, 0);

            if (parameters != null) {
                movieParameters = (MovieSearchParameters) parameters;
                // Passed-in parameters are reused, but their position is reset to the zero point
                // before they are filled in.
                movieParameters.setPosition(latAndLon);

            } else {
                movieParameters = null;
                movieParameters = new MovieSearchParameters(latAndLon);
            }

            // A null name leaves any name already set on reused parameters unchanged.
            if(name != null)
                movieParameters.setSearchName(name);

            fillSearchParameters(movieParameters);

            eventSearchHandler = EventSearchHandler.getHandler(this, appServices.getNbContext());
            // movieParameters stays set after the request ends and is attached to every later
            // result in onEventSearch.
            eventSearchHandler.startRequest(movieParameters);
        }
    }

    /**
     * No in-progress check; a new handler is created when the previous search has already cleared
     * eventSearchHandler.
     */
    private void continueMovieSearch(StatusCallback listener, MovieSearchParameters moviePara, EventSearchInformation stateGPS) {
        if (eventSearchHandler == null) {
            eventSearchHandler = EventSearchHandler.getHandler(this, appServices.getNbContext());
        }
        // Iteration command 3 requests the next page, compared with 2 in startMovieSearch; no
        // in-progress check is made here.
        moviePara.setIterationCommand((byte) 3, stateGPS);
        eventSearchHandler.startRequest(moviePara);
    }

    private void clearRoute() {
        if (eventSearchHandler != null) {
            eventSearchHandler.cancelRequest();
        }
    }

	@Override
	protected void handleRequest(int requestCode, RequestArgs args, StatusCallback listener) {
		this.listener = listener;
        this.requestCode = requestCode;
		// Any generic request records its listener and code and then cancels the current movie
		// search.
		clearRoute();
	}

    /***
     * Handle MovieSearch Command.
     */
    void handleSearch(int reqCode, Object[] parameters, StatusCallback listener) {
        this.listener = listener;
        this.requestCode = reqCode;

        EventSearchRequest event = (EventSearchRequest) parameters[0];
        localOnly = event.isUseCurrentGps();
        // The event's coordinates replace the inherited latitude and longitude only for source
        // type 2; for other types the values already held are sent.
        if (event.getSourceType() == 2)
        {
            latitude = event.getLatitude();
            longitude = event.getLongitude();
        }
                
        // The value returned by event.setType(sessionId) becomes the payload of the TypedRequest
        // dispatched here.
        dispatchCommand(reqCode, new TypedRequest(1008, latitude,longitude, event.setType(sessionId)), listener);
    }

    /***
     * Handle MovieSearch Command.
     */
    void handleMovieCommand(int reqCode, Object[] parameters, StatusCallback listener) {
        this.listener = listener;
        this.requestCode = reqCode;

        TypedRequest trq = new TypedRequest(1008);
        // When resolveCache returns false nothing is dispatched.
        if (resolveCache(reqCode, parameters, trq, listener)) {
            trq.setState(1);
            dispatchCommand(reqCode, trq, listener);
        }
    }
    
    /**
     * Accepts the command and deliberately does nothing.
     */
    void ignoreCommand(int reqCode, Object[] parameters, StatusCallback listener) {
    	
    }

    void showTheaterResults(int reqCode, Object[] parameters, StatusCallback listener) {
        // parameters[0] is unboxed as the cache key; "from_map" is added only when a second
        // element is a Boolean.
        int cacheKey = (Integer) parameters[0];
        Intent it = new Intent(appServices.getContext(), TheaterResultList.class);
        it.putExtra("KEY_OF_CACHE", cacheKey);
        if (parameters.length >= 2 && parameters[1] != null && parameters[1] instanceof Boolean) {
            boolean fromMap = ((Boolean) parameters[1]).booleanValue();
            it.putExtra("from_map", fromMap);
        }
        appServices.getContext().startActivity(it);
    }

    @Override
    public void onEventSearch(EventSearchInformation item, EventSearchHandler eventSearchHandler) {
        Logger.info(this, "On EventSearch");
        // Each reply goes to sendRequest first, then to getGaHelper().handleReply if a listener
        // has been recorded.
        MovieSearchResult result = new MovieSearchResult(item);
        result.setSearchParameters(movieParameters);
        result.setHasMoreResults(item.hasMoreResults());
        result.setLocalOnly(localOnly);
        sendRequest(result);
        if (this.listener != null) {
            appServices.getGaHelper().handleReply(requestCode, listener, result);
        }
    }

    @Override
    public void onRequestCancelled(NBHandler handler) {
        super.onRequestCancelled(handler);
        // Clearing the handler lets the next startMovieSearch or startNamedSearch pass its
        // in-progress check.
        eventSearchHandler = null;
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
        super.onRequestComplete(handler);
        eventSearchHandler = null;
    }

    @Override
    public void onRequestError(NBException error, NBHandler handler) {
        super.onRequestError(error, handler);
        eventSearchHandler = null;
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        super.onRequestTimedOut(handler);
        eventSearchHandler = null;
    }
}
