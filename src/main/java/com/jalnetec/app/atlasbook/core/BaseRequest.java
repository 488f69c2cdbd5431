package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;
import com.jalnetec.app.atlasbook.core.searchdata.RequestBuilder;
import com.jalnetec.app.atlasbook.core.searchdata.RequestCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.search.SearchParameters;
import com.jalnetec.pal.gps.GPSPosition;

public abstract class BaseRequest {

    protected boolean enabled = true;

    protected UiEngine appServices = null;

    protected StatusCallback listener;

    protected double latitude;

    protected double longitude;

    protected GPSPoint position;

    protected byte[] routeId;

    protected int maneuverNumber; // set to -1 in resetRouteInfo()

    protected boolean hasRoute = false;

    protected int requestCode;

    protected int sessionId;

    protected byte protocolVersion;

    BaseRequest(UiEngine engine) {
        appServices = engine;
    }

    protected RequestBuilder sendRequest(RequestBuilder builder) {
        builder.setProtocolVersion(getProtocolVersion());
        builder.setEnabledFlag(getEnabledFlag());
        return builder;

    }

    void setPosition(double lat, double lon) {
        position = new GPSPoint(lat, lon);

    }

    void setPosition(Location l) {

        position = new GPSPoint(l.getLatitude(), l.getLongitude());

    }

    void setPosition(GPSPosition l) {

        position = new GPSPoint(l.getLatitude(), l.getLongitude());

    }

    void setRoute(byte[] routeId, int maneuverNumber) {
        this.routeId = routeId;
        this.maneuverNumber = maneuverNumber;
        hasRoute = true;
    }

    public void resetRouteInfo() {
        routeId = null;
        maneuverNumber = -1;
        hasRoute = false;
    }

    public void setProtocolVersion(byte protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    /**
     * This method is called in its subclasses to handle request.
     * <p/>
     * 
     * @param requestCode
     * @param args
     * @param listener
     */
    protected abstract void handleRequest(int requestCode, RequestArgs args, StatusCallback listener);

    /**
     * This method is used to send request of Handlers to ResultStatusHandler in its subclasses.
     * <p/>
     * 
     * @param onResultCallback
     */
    protected void sendRequest(RequestCallback onResultCallback) {
        appServices.dispatch(7017, null, new ResultStatusHandler(this, onResultCallback));
    }

    /**
     * This method is used to set position, route and language parameters in its subclasses.
     * <p/>
     * 
     * @param sp
     */
    protected void fillSearchParameters(SearchParameters sp) {

        sp.setPosition(position);

        if (hasRoute) {
            sp.setRouteID(routeId);
            sp.setManeuverNumber(maneuverNumber);
        }
        AppSettings settings = AppSettings.getInstance(UiEngine.getInstance().getContext());
        sp.setLanguage(settings.getLanguageRaw());
    }

    /**
     * This method is used to restore search result in its subclass.
     * <p/>
     * 
     * @param requestCode
     * @param args
     * @param onResultCallback
     * @param listener
     * @return
     */
    protected boolean resolveCache(int requestCode, Object[] args, RequestCallback onResultCallback, StatusCallback listener) {
        int key = (Integer) args[0];
        // restore cache
        SearchResultPager resultPager = UiEngine.getInstance().getGaHelper().getEntry(key);

        if (resultPager == null) {
            if (listener != null) {
                NBException e = new NBException(NBException.NE_BADDATA);
                ErrorResult er = new ErrorResult(e);
                DebugLog.error(this, "Can't find cache with key:" + key);
                listener.handleStatus(requestCode, StatusCallback.STATUS_ERROR, new Object[]{0, er});
            }
            return false;
        } else {
            onResultCallback.setSearchParameters(resultPager.getSearchParameters());

            onResultCallback.setSearchInformation(resultPager.getSearchInformation());
            return true;
        }

    }

    protected byte getProtocolVersion() {
        return protocolVersion;
    }

    protected short getEnabledFlag() {
        return enabled ? (short) 1 : (short) 0;
    }

    /**
     * This method is the entry point for requests. Each subclass must override handleRequest for
     * different functionality.
     * <p/>
     * 
     * @param requestCode
     * @param args
     * @param listener
     */
    void dispatchRequest(int requestCode, Object[] args, StatusCallback listener) {
        RequestArgs ra = (RequestArgs) args[0];

        if (!appServices.getLocationHelper().hasListener(this)) {
            handleRequest(requestCode, ra, listener);
        } else {
            appServices.getLocationHelper().cancel(this);
        }

    }

    /**
     * This method is added specifically as an interface for NBHander, to signal request is cancelled.
     * <p/>
     * 
     * @param handle
     */
    public void onRequestCancelled(NBHandler handle) {

        DebugLog.debug(this, "On Request cancelled");

        if (!(this instanceof SuggestionSearchController) && listener != null) {
            StatusCallback listener = this.listener;

            this.listener = null;

            listener.handleStatus(requestCode, StatusCallback.STATUS_CANCELLED, new Object[]{0, (byte) 1});
        }
    }

    /**
     * This method is added specifically for NBHander, to signal request is completed.
     * <p/>
     * 
     * @param handle
     */
    public void onRequestComplete(NBHandler handle) {
        DebugLog.debug(this, "On Req complete");

        if (!(this instanceof SuggestionSearchController) && listener != null) {
            StatusCallback listener = this.listener;

            this.listener = null;

            listener.handleStatus(requestCode, StatusCallback.STATUS_COMPLETE, new Object[]{0, (byte) 1});
        }
    }

    /**
     * This method is added specifically for NBHander, to signal error occurred.
     * <p/>
     * 
     * @param exception
     * @param handle
     */
    public void onRequestError(NBException exception, NBHandler handle) {
        if (!(this instanceof SuggestionSearchController)) {
            DebugLog.debug(this, "On Req error " + exception.toString());

            if (listener != null) {
                StatusCallback listener = this.listener;

                this.listener = null;

                ErrorResult er = new ErrorResult(exception);
                listener.handleStatus(requestCode, StatusCallback.STATUS_ERROR, new Object[]{
                        0, er
                });
            }
        }

    }

    /**
     * This method is added specifically for NBHander, to send update progress in percentage.
     * <p/>
     * 
     * @param percentage
     * @param handle
     */
    public void onRequestProgress(int percentage, NBHandler handle) {
        DebugLog.debug(this, "percentage " + percentage);

        if (listener != null) {
            listener.handleStatus(requestCode, StatusCallback.STATUS_PROGRESS, new Object[]{});
        }
    }

    /**
     * This method is added specifically for NBHander, to signal request is started.
     * <p/>
     * 
     * @param handle
     */
    public void onRequestStart(NBHandler handle) {
        DebugLog.debug(this, "On Req Start");

        if (listener != null) {
            listener.handleStatus(requestCode, StatusCallback.STATUS_START, new Object[]{});
        }
    }

    /**
     * This method is added specifically for NBHander, to signal request is timed out.
     * <p/>
     * 
     * @param handle
     */
    public void onRequestTimedOut(NBHandler handle) {
        if (!(this instanceof SuggestionSearchController)) {
            DebugLog.debug(this, "On Req time out");

            if (listener != null) {
                StatusCallback listener = this.listener;

                this.listener = null;

                listener.handleStatus(requestCode, StatusCallback.STATUS_TIMEOUT, new Object[]{0, (byte) 1});
            }
        }
    }

}
