/*
 * Runs geocode searches around a given location and pages through the results in slices of up to
 * ten, passing each page to sendRequest and to the GA helper's handleReply. The entry points store
 * the caller's listener and request code, then drive one shared GeocodeHandler. Paging reads the
 * slice of the last response in information and reuses parameters, so onNextPage and
 * onPreviousPage need an earlier onLocationRequest and a delivered onGeocode. Every terminal
 * request callback nulls the handler, so the next search builds a fresh one.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;
import com.jalnetec.app.atlasbook.core.request.SearchResultPage;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GeographicLocationPosition;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.ResultSlice;
import com.jalnetec.nb.geocode.GeocodeHandler;
import com.jalnetec.nb.geocode.GeocodeInformation;
import com.jalnetec.nb.geocode.GeocodeListener;
import com.jalnetec.nb.geocode.GeocodeParameters;
import com.jalnetec.pal.gps.Position;
import com.jalnetec.util.DateTimeUtil;

public class LocalSearchController extends BaseRequest implements GeocodeListener {

    /**
     * 20 * 60 * 1000 = 1,200,000 ms, which is twenty minutes allowed since the last location fix.
     */
    private static final long CACHE_TIMEOUT_MS = 20 * 60 * 1000;
    private GeocodeHandler handler;
    private GeocodeParameters parameters;
    /**
     * Last geocode response; the paging methods compute neighbouring slices from its start, end
     * and total.
     */
    private GeocodeInformation information;
    /**
     * True after a named location request; onLocationRequest and a toggle-off use it to cancel
     * that request.
     */
    boolean registered = false;

    LocalSearchController(UiEngine engine) {
        super(engine);
    }

    private void startGeocode(Location location) {
        // A call made while a request is still in flight is dropped without notice.
        if (handler == null || !handler.isRequestInProgress()) {
            enabled = true;
            parameters = null;
            parameters = new GeocodeParameters(location);
            parameters.setPosition(currentPosition());
            handler = GeocodeHandler.getHandler(this, appServices.getNbContext());
            handler.startRequest(parameters);
        }
    }

    /**
     * Cancels the in-flight request if there is a handler; with none it does nothing.
     */
    private void clearRoute() {
        if (handler != null) {
            handler.cancelRequest();
        }
    }

    // Requests the next slice of at most 10 results
    private void requestNextPage() {
        // Slices start at the previous end. With total 25 and end 10, 25 - 10 = 15 > 10 gives
        // slice 10..20. With end 20, the remaining 5 give slice 20..25. When end equals total - 1,
        // no request is sent.
        if (handler == null || !handler.isRequestInProgress()) {
            // The handler is replaced before the end check, so it is rebuilt even when no request
            // follows.
            handler = GeocodeHandler.getHandler(this, appServices.getNbContext());
            enabled = false;
            int total = information.getResultSlice().getTotal();
            int end = information.getResultSlice().getEnd();
            ResultSlice slice = new ResultSlice();
            if (end != total - 1) {
                if (total - end > 10) {
                    slice.setStart(end);
                    slice.setEnd(end + 10);
                } else {
                    slice.setStart(end);
                    slice.setEnd(total);
                }
                parameters.setResultSlice(slice);
                handler.startRequest(parameters);
            }
        }
    }

    private void requestPreviousPage() {
        int start = information.getResultSlice().getStart();
        ResultSlice slice = new ResultSlice();
        // A start below 10 is treated as the first page, so no earlier slice is requested.
        if (start == 0 || start < 10) {
            return;
        } else {
            slice.setStart(start - 10);
            slice.setEnd(start);
            parameters.setResultSlice(slice);
            // An existing handler is reused as is, without checking whether it is still running.
            if (handler == null) {
                handler = GeocodeHandler.getHandler(this, appServices.getNbContext());
            }
            handler.startRequest(parameters);
        }
    }

    /**
     * Builds a position from the last Android fix, with accuracy truncated to int and time
     * converted by DateTimeUtil; with no fix it returns null, which startGeocode passes to
     * setPosition.
     */
    private Position currentPosition() {
        android.location.Location location = appServices.getLocationHelper().getLastLocation();
        if (location != null) {
            return new GeographicLocationPosition(location.getLatitude(), location.getLongitude(), (int) location
                    .getAccuracy(), DateTimeUtil.getGpsServerTimeFromJavaTime(location.getTime()));
        }
        return null;
    }

    private void registerLocalSearch(int requestCode, Object[] args, StatusCallback listener) {
        if (listener != null) {
            // Reports the start status with a single zero byte as its argument.
            listener.handleStatus(requestCode, StatusCallback.STATUS_START, new Object[]{(byte) 0x00});
        }
        // Asks for a named "localsearch" location, with an adapter that wraps this controller as
        // the listener.
        appServices.getLocationHelper().requestNamedLocation(this, "localsearch", new LocationListenerAdapter(this));
        registered = true;
    }

    @Override
    protected void handleRequest(int requestCode, RequestArgs arguments, StatusCallback listener) {
        // Only cancels any running geocode; the request code, arguments and listener are not used.
        clearRoute();
    }

    void onLocationRequest(int requestCode, Object[] args, StatusCallback listener) {
        this.listener = listener;
        this.requestCode = requestCode;
        // args[0] must be a Location, or the cast throws.
        Location location = (Location) args[0];
        if (registered) {
            // The named location request is cancelled before geocoding, but registered stays true.
            appServices.getLocationHelper().cancel(this);
        }
        startGeocode(location);
    }

    void onNextPage(int requestCode, Object[] args, StatusCallback listener) {
        this.listener = listener;
        this.requestCode = requestCode;
        requestNextPage();
    }

    void onPreviousPage(int requestCode, Object[] args, StatusCallback listener) {
        this.listener = listener;
        this.requestCode = requestCode;
        requestPreviousPage();
    }

    /**
     * args[0] must be a Boolean. When the fix is 25 minutes old, 1,500,000 > 1,200,000 and the
     * request registers again; at 10 minutes it is skipped.
     */
    void onLocalSearchToggle(int requestCode, Object[] args, StatusCallback listener) {
        this.requestCode = requestCode;
        if (((Boolean) args[0]).booleanValue()) {
            long lastTime = appServices.getLocationHelper().getLastFixTime();
            // Register again only if the timeout has passed since the last recorded time
            long now = System.currentTimeMillis();
            if ((now - lastTime) > CACHE_TIMEOUT_MS) {
                registerLocalSearch(requestCode, args, listener);
            }
        } else {
            if (registered) {
                appServices.getLocationHelper().cancel(this);
                registered = false;
            }
        }
    }

    @Override
    protected byte getProtocolVersion() {
        return 5;
    }

    @Override
    public void onGeocode(GeocodeInformation information, GeocodeHandler h) {
        DebugLog.debug(this, "on Geocode result");
        this.information= information;
        SearchResultPage result = new SearchResultPage(information);
        int total = information.getResultSlice().getTotal();
        // More results exist while end < total - 1, so end 20 with total 25 gives true.
        result.setHasMoreResults(information.getResultSlice().getEnd() < total - 1);
        sendRequest(result);
        // The GA reply is sent only once a listener has been stored by an entry point.
        if(listener != null){
            appServices.getGaHelper().handleReply(requestCode, listener, result);
        }
    }

    /**
     * Each terminal callback runs the base handling first, then clears handler so the in-progress
     * checks create a new one.
     */
    @Override
    public void onRequestCancelled(NBHandler handler) {
        super.onRequestCancelled(handler);
        this.handler = null;
    }

    @Override
    public void onRequestComplete(NBHandler handler) {
        super.onRequestComplete(handler);
        this.handler = null;
    }

    @Override
    public void onRequestError(NBException exception, NBHandler handler) {
        super.onRequestError(exception, handler);
        this.handler = null;
    }

    @Override
    public void onRequestTimedOut(NBHandler handler) {
        super.onRequestTimedOut(handler);
        this.handler = null;
    }
}
