/*
 * Runs fuel searches through a FuelSearchHandler and turns each reply into a FuelSearchResult that
 * is passed to the recorded listener. handleFuelCommand starts a fresh search, either from the
 * request's own coordinates or after asking the location helper for a named location.
 * handleFuelQuery and handleFuelNext rebuild a request from the cache and re-enter
 * dispatchFuelCommand with state 1 or 2. The listener, request code, localOnly flag and last-built
 * fuelParameters are shared across these calls and read back in onFuelSearch. fuelSearchHandler
 * holds the live request, and each of the four terminal callbacks clears it so the next start can
 * obtain a new handler.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;
import android.content.Intent;

import com.jalnetec.app.atlasbook.core.searchdata.RequestCallback;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.app.atlasbook.core.request.FuelRequestData;
import com.jalnetec.app.atlasbook.core.request.FuelSearchResult;
import com.jalnetec.app.atlasbook.search.GasResultList;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.fuel.FuelSearchHandler;
import com.jalnetec.nb.search.fuel.FuelSearchInformation;
import com.jalnetec.nb.search.fuel.FuelSearchListener;
import com.jalnetec.nb.search.fuel.FuelSearchParameters;

public class FuelSearchCommand
    extends BaseRequest
    implements FuelSearchListener
{
    private FuelSearchHandler fuelSearchHandler;
    private FuelSearchParameters fuelParameters;
    private boolean localOnly;

    FuelSearchCommand(UiEngine uiEngine) {
        super(uiEngine);
    }

    /***
     * Dispatch Fuel Command.
     */
    void dispatchFuelCommand(int reqCode, FuelRequestData frq, StatusCallback listener) {
        //set the corresponding gps for this fuel data
        if (frq.getRequest() != null) {
            // Position is updated only when the data carries a request; when getRequest() is null
            // the previously held position stays in place.
            setPosition(frq.getRequest().getLatitude(), frq.getRequest().getLongitude());
        }

        // State 0 comes with a fresh request, which is passed to sendRequest and then starts the
        // local search. State 1 is set by handleFuelQuery, state 2 by handleFuelNext, and 6
        // cancels the live request; any other value is only logged.
        switch (frq.getState()) {
            case 0:
                sendRequest(frq);
                startLocalFuelSearch(frq);
                break;

            case 1:
                startFuelSearch((FuelSearchParameters) frq.getSearchParameters(), (FuelSearchInformation) frq.getSearchInformation());
                break;
            case 2:
                nextFuelPage((FuelSearchParameters) frq.getSearchParameters(), (FuelSearchInformation) frq.getSearchInformation());
                break;
            case 6:
                clearRoute();
                break;
            default:
                Logger.error(this, "Unhandled CMD");
                break;
        }

    }

    private void startFuelSearch(FuelSearchParameters fuelPara, FuelSearchInformation stateGPS) {
        // A new search starts only when no request is in flight; otherwise the call returns
        // without effect and the cached parameters are not sent.
        if (fuelSearchHandler == null || !fuelSearchHandler.isRequestInProgress()) {
            fuelSearchHandler = FuelSearchHandler.getHandler(this, appServices.getNbContext());
            enabled = false;
            // Iteration command 2 is paired with the cached search information for a repeated
            // query, while nextFuelPage sends 3 for the following page.
            fuelPara.setIterationCommand((byte) 2, stateGPS);
            fuelSearchHandler.startRequest(fuelPara);
        }
    }

    private void startLocalFuelSearch(RequestCallback fuelData) {
        if (fuelSearchHandler == null || !fuelSearchHandler.isRequestInProgress()) {
            enabled = true;
            GPSPoint position = new GPSPoint(0, 0);
            // Parameters attached to the request are reused as they are; only when none are
            // attached is a new set built below from the country code, the request name and its
            // source.
            fuelParameters = (FuelSearchParameters) fuelData.getRequest().getParameters();

            if (fuelParameters == null)
            {
                String countryCode = UiEngine.getInstance().getBiHelper().getCountryCode();
                fuelParameters = new FuelSearchParameters(position, countryCode);
                fuelParameters.setFuelType("a");
                fuelParameters.setSearchName(fuelData.getRequest().getName());
                fuelParameters.addSearchCategory(fuelData.getRequest().getSource());

                // Extended POI is limited when the GLBL feature is enabled
                if (UiEngine.getInstance().getGjHelper().isFeatureEnabled("GLBL"))
                {
                    Logger.info(this, "disable fuel Extended POI.");
                    fuelParameters.enableExtendedPOI(false, false, true);
                }
                else
                {
                    Logger.info(this, "enable fuel Extended POI");
                    fuelParameters.enableExtendedPOI(true, true, true);
                }
            }
            // Runs for reused and newly built parameters alike, after any extended-POI choice has
            // been made.
            fillSearchParameters(fuelParameters);

            // When getProtocolVersion() returns 21 the search is adjusted further, including a
            // desired result count of 5.
            if (getProtocolVersion() == 21) {
                fuelParameters.setSearchSource((byte) 1);
                fuelParameters.getSearchFilter().addSearchPair(new Pair("proxmatch", "1"));
                fuelParameters.getSearchFilter().setResultStyle("carousel-lite");
                fuelParameters.getSearchFilter().setSearchSource((byte) 1);
                fuelParameters.setDesiredResultCount(5);
            }

            // fuelParameters stays set after this request ends, and onFuelSearch attaches it to
            // every result, including results of query and next-page searches that were started
            // with other parameters.
            fuelSearchHandler = FuelSearchHandler.getHandler(this, this.appServices.getNbContext());
            fuelSearchHandler.startRequest(fuelParameters);
        }
    }

    /**
     * A new handler is created when the previous search has already cleared fuelSearchHandler.
     */
    private void nextFuelPage(FuelSearchParameters fuelPara, FuelSearchInformation stateGPS) {
        if (fuelSearchHandler == null) {
            fuelSearchHandler = FuelSearchHandler.getHandler(this, appServices.getNbContext());
        }
        // There is no in-progress check here, so a page request is sent on the held handler even
        // while it is running another request.
        fuelPara.setIterationCommand((byte) 3, stateGPS);
        fuelSearchHandler.startRequest(fuelPara);
    }

    private void clearRoute() {
        // Does nothing when no handler is held, for example after a terminal callback has already
        // cleared it.
        if (fuelSearchHandler != null) {
            fuelSearchHandler.cancelRequest();
        }
    }

    private void startCoordinateSearch(int reqCode, Object[] parameters, StatusCallback listener) {
        EventSearchRequest trq = (EventSearchRequest) parameters[0];
        // Builds FuelRequestData from the event's own latitude and longitude and dispatches it
        // with whatever state that constructor assigns.
        dispatchFuelCommand(reqCode, new FuelRequestData(trq.getLatitude(), trq.getLongitude(), trq), listener);
    }

    private void startLocalizedSearch(int reqCode, Object[] params, StatusCallback listener) {
        // Reports status 4 with a single byte 0 before asking for a named location; the search
        // continues in RouteLocationCallback, which receives the same parameters, request code and
        // listener.
        listener.handleStatus(reqCode, 4, new Object[]{(byte) 0});
        appServices.getLocationHelper().requestNamedLocation(this, "localsearch", new RouteLocationCallback(this, params, reqCode, listener));
    }

    @Override
    protected void handleRequest(int requestCode, RequestArgs args, StatusCallback listener)
    {
        // Any request arriving through this generic entry records its listener and code and then
        // cancels the live fuel search.
        this.listener = listener;
        this.requestCode = requestCode;
        clearRoute();
    }
    
    /***
     * Handle fuel Command.
     */
    void handleFuelCommand(int reqCode, Object[] parameters, StatusCallback listener) {
        this.listener = listener;
        this.requestCode = reqCode;
        EventSearchRequest trq = (EventSearchRequest) parameters[0];
        // localOnly is kept for onFuelSearch, which copies it into every result produced
        // afterwards.
        localOnly = trq.isUseCurrentGps();

        if(localOnly) {
            // A value of -999.0 in either coordinate sends the search down the named-location
            // path; otherwise the given coordinates are used directly.
            if (trq.getLatitude() != -999.0 &&
                    trq.getLongitude() != -999.0)
                startCoordinateSearch(reqCode, parameters, listener);
            else
                startLocalizedSearch(reqCode, parameters, listener);
        }
        else
            startCoordinateSearch(reqCode, parameters, listener);
    }

    void showGasResults(int reqCode, Object[] parameters, StatusCallback listener)
    {
        // parameters[0] must be an Integer cache key. The "from_map" extra is added only when a
        // second element is a Boolean: {7, true} sets it, while {7} or {7, "x"} leaves it out.
        int cacheKey  = ((Integer) parameters[0]).intValue();

        Intent it = new Intent(appServices.getContext(), GasResultList.class);
        it.putExtra("KEY_OF_CACHE", cacheKey);
        if (parameters.length >= 2 && parameters[1] != null && parameters[1] instanceof Boolean) {
            boolean fromMap = ((Boolean) parameters[1]).booleanValue();
            it.putExtra("from_map", fromMap);
        }
        appServices.getContext().startActivity(it);
    }


    /***
     * Handle fuel query Command.
     */
    void handleFuelQuery(int reqCode, Object[] parameters, StatusCallback listener) {
        this.listener = listener;
        this.requestCode = reqCode;

        FuelRequestData trq = new FuelRequestData();
        // When resolveCache returns false nothing is dispatched and no search starts.
        if (resolveCache(reqCode, parameters, trq, listener)) {
            trq.setState(1);
            dispatchFuelCommand(reqCode, trq, listener);
        }

    }

    /***
     * Handle fuel next page Command.
     */
    void handleFuelNext(int reqCode, Object[] parameters, StatusCallback listener) {
        this.listener = listener;
        this.requestCode = reqCode;

        FuelRequestData trq = new FuelRequestData();
        if (resolveCache(reqCode, parameters, trq, listener)) {
            trq.setState(2);
            dispatchFuelCommand(reqCode, trq, listener);
        }
    }
    
    @Override
    public void onFuelSearch(FuelSearchInformation item, FuelSearchHandler fuelSearchHandler) {
        Logger.info(this, "On Fuel search result");
        // Each reply is first passed to sendRequest and then, if a listener has been recorded,
        // handed to getGaHelper().handleReply with the stored request code.
        FuelSearchResult fuelResult = new FuelSearchResult(item);
        fuelResult.setSearchParameters(fuelParameters);
        fuelResult.setHasMoreResults(item.hasMoreResults());
        fuelResult.setLocalOnly(localOnly);
        sendRequest(fuelResult);
        if (this.listener != null) {
            appServices.getGaHelper().handleReply(requestCode, listener, fuelResult);
        }
    }

    @Override
    public void onRequestCancelled(NBHandler handler) {
        super.onRequestCancelled(handler);
        // Clearing the handler lets the next startFuelSearch or startLocalFuelSearch pass its
        // in-progress check, and makes nextFuelPage obtain a new handler.
        this.fuelSearchHandler = null;
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
        super.onRequestComplete(handler);
        this.fuelSearchHandler = null;
    }

    @Override
    public void onRequestError(NBException error, NBHandler handler) {
        super.onRequestError(error, handler);
        this.fuelSearchHandler = null;
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        super.onRequestTimedOut(handler);
        this.fuelSearchHandler = null;
    }

}
