/*
 * Runs local business searches for the UI layer and turns their results into replies. Each entry
 * point first records the caller's callback and code in listener and requestCode. It then builds a
 * SearchCommand whose state selects a branch in dispatchCommand: a new search, continuing or
 * paging an earlier one, or a cancel. New searches go through startBusinessSearch, which builds or
 * reuses POISearchParameters and starts a POISearchHandler with this object as listener. Results
 * come back in onLocalSearch. The four terminal callbacks null searchHandler again so the next
 * search can start.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.app.atlasbook.core.request.PoiSearchRequest;
import com.jalnetec.app.atlasbook.core.request.SearchCommand;
import com.jalnetec.app.atlasbook.search.BusinessResultList;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.SpellingSuggestion;
import com.jalnetec.nb.search.poi.POISearchHandler;
import com.jalnetec.nb.search.poi.POISearchInformation;
import com.jalnetec.nb.search.poi.POISearchListener;
import com.jalnetec.nb.search.poi.POISearchParameters;

public class LocalSearchRequest extends BaseRequest implements POISearchListener {
    /**
     * This handler blocks startBusinessSearch and continueSearch while it reports a request in
     * progress. Every terminal callback below resets it to null.
     */
    private POISearchHandler searchHandler;
    private POISearchParameters searchParameters;
    /**
     * Copied from the request in startSearch. Each result is stamped with it through setLocalOnly.
     */
    private boolean useLocation;
    /**
     * Saved by startSearch and stays null until the first call. repeatLastSearch, reloadLastSearch
     * and updateSearchNameAndRepeat rebuild their command from it.
     */
    EventSearchRequest lastRequest;

    LocalSearchRequest(UiEngine engine) {
        super(engine);
    }

    /**
     * The state selects the action. States 0, 3, 4 and 5 send the command and start a fresh
     * search: 0 uses no sort key with spelling on, 3 uses "d" with spelling, 4 uses "r" with
     * spelling, and 5 uses "d" without spelling. State 1 continues a search, 2 fetches the next
     * page and 6 cancels.
     */
    void dispatchCommand(int callbackId, SearchCommand command, StatusCallback callback) {
        switch (command.getState()) {
            case 0:
                sendRequest(command);
                startBusinessSearch(command.getRequest(), "", true);
                break;
            case 1:
                continueSearch((POISearchParameters) command.getSearchParameters(), (POISearchInformation) command.getSearchInformation());
                break;
            case 2:
                fetchNextPage((POISearchParameters) command.getSearchParameters(), (POISearchInformation) command.getSearchInformation());
                break;
            case 3:
                sendRequest(command);
                startBusinessSearch(command.getRequest(), "d", true);
                break;
            case 4:
                sendRequest(command);
                startBusinessSearch(command.getRequest(), "r", true);
                break;
            case 5:
                sendRequest(command);
                startBusinessSearch(command.getRequest(), "d", false);
                break;
            case 6:
                clearRoute();
                break;
            default:
                Logger.error(this, "Unhandled CMD");
                break;
        }

    }

    /**
     * args[0] must be an EventSearchRequest. The command keeps its constructor's state unless
     * enabled is true, which sets state 3 and so sorts by "d".
     */
    private void runSearch(int callbackId, Object[] args, StatusCallback callback, boolean enabled) {
        EventSearchRequest request = (EventSearchRequest) args[0];
        SearchCommand command = new SearchCommand(request.getLatitude(), request.getLongitude(), request);
        if (enabled) command.setState(3);
        dispatchCommand(callbackId, command, callback);
    }

    private void requestLocalSearch(int callbackId, Object[] args, StatusCallback callback, boolean enabled) {
        // The caller gets status 4 with a zero byte before the named-location lookup starts.
        // LocationRouteCallback keeps args, enabled and the callback so the search can go on once
        // the location is known.
        callback.handleStatus(callbackId, 4, new Object[]{(byte) 0});
        UiEngine.getInstance().getLocationHelper().requestNamedLocation(this, "localsearch",
                new LocationRouteCallback(this, args, enabled, callbackId, callback));
    }

    @Override
    protected void handleRequest(int callbackId, RequestArgs requestArgs, StatusCallback callback) {
        // The callback and code are only recorded here, and any running search is cancelled; no
        // new search starts.
        listener = callback;
        requestCode = callbackId;
        clearRoute();
    }


    void startSearch(int callbackId, Object[] args, StatusCallback callback) {
        listener = callback;
        requestCode = callbackId;
        EventSearchRequest request = (EventSearchRequest) args[0];
        lastRequest = request;
        useLocation = request.isUseCurrentGps();
        // Only a Boolean equal to true in args[1] counts. For example, {req} gives false, {req,
        // Boolean.TRUE} gives true and {req, "true"} gives false.
        boolean enabled = (args.length >= 2) && (args[1] != null) && (new Boolean(true).equals(args[1]));
        if (useLocation) {
            // -999 marks a position that has not been resolved yet
            if (request.getLatitude() == -999D || request.getLongitude() == -999D) {
                // One unresolved coordinate is enough to look the location up first. For example,
                // latitude 40.1 with longitude -999 goes to requestLocalSearch.
                requestLocalSearch(callbackId, args, callback, enabled);
            } else {
                runSearch(callbackId, args, callback, enabled);
            }
        } else
            runSearch(callbackId, args, callback, enabled);
    }

    public void startBusinessSearch(final EventSearchRequest localSearchRequest, String sortby, boolean enableSpelling) {
        // While a request is in flight the call does nothing: the new search is dropped, not
        // queued.
        if (searchHandler == null || !searchHandler.isRequestInProgress()) {
            //create pol search parameters
            enabled = true;
            // Parameters already held by the request take precedence. In that case sortby,
            // enableSpelling, the boundary and the name are not applied here, and only
            // fillSearchParameters runs on them.
            searchParameters = (POISearchParameters) localSearchRequest.getParameters();
            if (searchParameters == null) {

                GPSPoint currentGps = new GPSPoint(0D, 0D);
                searchParameters = new POISearchParameters(currentGps, UiEngine.getInstance().getEpHelper().getDefaultSearchParameters());
                // The default categories from the EP helper are removed so that only the request's
                // source category is searched.
                searchParameters.clearSearchCategories();
                searchParameters.addSearchCategory(localSearchRequest.getSource());
                if (UiEngine.getInstance().getGjHelper().isFeatureEnabled("GLBL")) {//do not execute extend poi when GLBL is enable
                    searchParameters.enableExtendedPOI(false, false, false);
                    Logger.info(this, " disable business Extended POI.");
                } else {
                    searchParameters.enableExtendedPOI(true, true, false);
                    Logger.info(this, " enable business Extended POI.");
                }
                searchParameters.setWantExtendedDetails(true);
                searchParameters.setWantSpellingSuggestion(enableSpelling);
                // An empty sortby, as in state 0, keeps whatever sort preference the defaults
                // give.
                if (sortby.length() > 0) {
                    searchParameters.setSortPreference(sortby);
                }

                // A boundary is set only when both the start and the end point are present.
                if (localSearchRequest.getStartPoint() != null && localSearchRequest.getEndPoint() != null) {
                    searchParameters.setBoundary(localSearchRequest.getStartPoint(), localSearchRequest.getEndPoint());
                }
                if (localSearchRequest.getName() != null) {
                    searchParameters.setSearchName(localSearchRequest.getName());
                }
            }
            fillSearchParameters(searchParameters);
            // A handler is obtained for each search with this object as listener, so results
            // arrive in onLocalSearch and the terminal callbacks below.
            searchHandler = POISearchHandler.getHandler(this, UiEngine.getInstance().getNbContext());
            searchHandler.startRequest(searchParameters);
        }
    }

    /**
     * Uses the same in-progress guard as startBusinessSearch. It resumes with iteration command 2
     * from the earlier search information, and spelling suggestions are turned off.
     */
    public void continueSearch(POISearchParameters poiSearchParam, POISearchInformation poiSearchInfo) {
        if (searchHandler == null || !searchHandler.isRequestInProgress()) {
            searchHandler = POISearchHandler.getHandler(this, UiEngine.getInstance().getNbContext());
            enabled = false;
            poiSearchParam.setIterationCommand((byte) 2, poiSearchInfo);
            poiSearchParam.setWantSpellingSuggestion(false);
            searchHandler.startRequest(poiSearchParam);
        }
    }

    /**
     * Unlike continueSearch this has no in-progress guard and reuses the existing handler,
     * obtaining a new one only when none is held.
     */
    public void fetchNextPage(POISearchParameters poiSearchParam, POISearchInformation poiSearchInfo) {
        if (searchHandler == null) {
            searchHandler = POISearchHandler.getHandler(this, UiEngine.getInstance().getNbContext());
        }
        // Iteration command 3 with the earlier page's information; continueSearch uses 2 on the
        // same kind of input.
        poiSearchParam.setIterationCommand((byte) 3, poiSearchInfo);
        poiSearchParam.setWantSpellingSuggestion(false);
        searchHandler.startRequest(poiSearchParam);
    }

    /**
     * Only asks the handler to cancel. searchHandler is set to null later in onRequestCancelled,
     * not here.
     */
    public void clearRoute() {
        Logger.info(this, "cancel");
        if (searchHandler != null)
            searchHandler.cancelRequest();
    }


    /**
     * args[0] must be an Integer cache key. args[1] equal to true adds a flag extra and lets
     * args[2] supply a spelling suggestion. args[3] is a category name String, and args[4] and
     * args[5] are Booleans for sorted-by-distance and from-map. For example, {7, true, null,
     * "Food"} sets KEY_OF_CACHE 7, the flag and category_name "Food", with no spelling suggestion.
     */
    void startResultActivity(int callbackId, Object[] args, StatusCallback callback) {
        int cacheKey = (Integer) args[0];
        Intent intent = new Intent(UiEngine.getInstance().getContext(), BusinessResultList.class);
        intent.putExtra("KEY_OF_CACHE", cacheKey);
        if (args.length >= 2) {
            if ((args[1] != null) && (new Boolean(true).equals(args[1]))) {
                intent.putExtra("ENABLE_BY_BING", true);
                if (args.length >= 3 && args[2] != null) {
                    SpellingSuggestion spellingSuggestion = (SpellingSuggestion) args[2];
                    // The suggestion is added only when its name is non-empty.
                    if (spellingSuggestion != null && spellingSuggestion.getSuggestionName().length() > 0) {
                        intent.putExtra("SPELLING_SUGGESTION", spellingSuggestion.getSuggestionName());
                    }
                }
            }
        }
        if (args.length >= 4 && args[3] != null) {
            intent.putExtra("category_name", (String) args[3]);
        }
        if (args.length >= 5 && args[4] != null) {
            if (args[4] instanceof Boolean)
                intent.putExtra("SORTED_BY_DISTANCE", (Boolean) args[4]);
        }
        if (args.length >= 6 && args[5] != null) {
            if (args[5] instanceof Boolean)
                intent.putExtra("from_map", (Boolean) args[5]);
        }


        UiEngine.getInstance().getContext().startActivity(intent);
    }

    /**
     * Dispatches only when resolveCache accepts the arguments. State 1 then continues the cached
     * search through continueSearch.
     */
    void searchFirstPage(int callbackId, Object[] args, StatusCallback callback) {
        listener = callback;
        requestCode = callbackId;
        SearchCommand command = new SearchCommand();
        if (resolveCache(callbackId, args, command, callback)) {
            command.setState(1);
            dispatchCommand(callbackId, command, callback);
        }
    }

    /**
     * Same flow as searchFirstPage, but state 2 pages on through fetchNextPage, which skips the
     * in-progress guard.
     */
    void searchNextPage(int callbackId, Object[] args, StatusCallback callback) {
        listener = callback;
        requestCode = callbackId;
        SearchCommand command = new SearchCommand();
        if (resolveCache(callbackId, args, command, callback)) {
            command.setState(2);
            dispatchCommand(callbackId, command, callback);
        }
    }

    /**
     * Rebuilds the command from lastRequest when one exists; state 3 starts a fresh search sorted
     * by "d" with spelling on.
     */
    void repeatLastSearch(int callbackId, Object[] args, StatusCallback callback) {
        listener = callback;
        requestCode = callbackId;
        enabled = true;
        SearchCommand command;
        if (lastRequest == null)
            command = new SearchCommand();
        else
            command = new SearchCommand(lastRequest.getLatitude(), lastRequest.getLongitude(), lastRequest);

        command.setState(3);
        dispatchCommand(callbackId, command, callback);
    }

    /**
     * Same as repeatLastSearch, but state 4 sorts by "r".
     */
    void reloadLastSearch(int callbackId, Object[] args, StatusCallback callback) {
        listener = callback;
        requestCode = callbackId;
        enabled = true;
        SearchCommand command;
        if (lastRequest == null)
            command = new SearchCommand();
        else
            command = new SearchCommand(lastRequest.getLatitude(), lastRequest.getLongitude(), lastRequest);

        command.setState(4);
        dispatchCommand(callbackId, command, callback);
    }

    @Override
    protected byte getProtocolVersion() {
        return 0;
    }

    /**
     * A String in args[0] replaces the remembered request's name. State 5 then runs a fresh
     * "d"-sorted search without spelling suggestions.
     */
    void updateSearchNameAndRepeat(int callbackId, Object[] args, StatusCallback callback) {
        listener = callback;
        requestCode = callbackId;
        enabled = true;
        if (args.length > 0) {
            String searchname = (String) args[0];
            if (lastRequest != null) {
                lastRequest.setName(searchname);
            }
        }
        SearchCommand command;
        if (lastRequest == null)
            command = new SearchCommand();
        else
            command = new SearchCommand(lastRequest.getLatitude(), lastRequest.getLongitude(), lastRequest);

        command.setState(5);
        dispatchCommand(callbackId, command, callback);
    }

    /**
     * Wraps the results with the parameters from the last startBusinessSearch and the useLocation
     * flag, sends them, and then notifies the listener. A ResultListener receives onSearchResult,
     * and any non-null listener also gets the GA helper reply.
     */
    @Override
    public void onLocalSearch(POISearchInformation poiSearchInformation, POISearchHandler poiSearchHandler) {

        Logger.info(this, "On LocalSearch");
        PoiSearchRequest request = new PoiSearchRequest(poiSearchInformation);
        request.setHasMoreResults(poiSearchInformation.hasMoreResults());
        request.setSearchParameters(searchParameters);
        request.setLocalOnly(useLocation);
        sendRequest(request);
        if (listener instanceof ResultListener) {
            ResultListener eventListener = (ResultListener) listener;
            eventListener.onSearchResult(request);
        }
        if (listener != null) {
            UiEngine.getInstance().getGaHelper().handleReply(requestCode, listener, request);
        }
    }

    @Override
    public void onRequestCancelled(NBHandler handler) {
        // Each terminal callback lets the base class handle the event first, then clears the
        // handler so the in-progress guards let a new search through.
        super.onRequestCancelled(handler);
        searchHandler = null;
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
        super.onRequestComplete(handler);
        searchHandler = null;
    }

    @Override
    public void onRequestError(NBException e, NBHandler handler) {
        super.onRequestError(e, handler);
        searchHandler = null;
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        super.onRequestTimedOut(handler);
        searchHandler = null;
    }
}
