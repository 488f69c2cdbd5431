/*
 * Runs traffic searches inside a bounding box through a TrafficSearchHandler and reports each
 * reply to the recorded listener as a TrafficSearchRequest. startTrafficSearch stores the
 * request's radius in pendingHandlers, keyed by the handler. onTrafficSearch reads that value back
 * to choose the result's flags. Each of the four terminal callbacks removes the handler's entry
 * and drops the current handler. dispatchRequest only cancels the current search.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.searchdata.RequestArgs;
import com.jalnetec.app.atlasbook.core.request.TrafficRequestData;
import com.jalnetec.app.atlasbook.core.request.TrafficSearchRequest;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.traffic.TrafficSearchHandler;
import com.jalnetec.nb.search.traffic.TrafficSearchInformation;
import com.jalnetec.nb.search.traffic.TrafficSearchListener;
import com.jalnetec.nb.search.traffic.TrafficSearchParameters;

import java.util.HashMap;

public class TrafficSearchCommand extends BaseRequest implements TrafficSearchListener
{
    private TrafficSearchHandler trafficSearchHandler;
    /**
     * Maps each started handler to the radius of its request; an entry lasts until a terminal
     * callback for that handler removes it.
     */
    private HashMap               pendingHandlers = new HashMap();

    TrafficSearchCommand(UiEngine uiEngine)
    {
        super(uiEngine);
    }

    private byte mapSeverityCode(int severity)
    {
        byte code;

        switch(severity)
        {
            case 2:
                code = 17;
                break;
            case 3:
                code = 18;
                break;
            case 4:
                code = 16;
                break;
            default:
                code = 13;
                break;
        }
        return code;
    }

    /**
     * Generic requests are ignored by this command.
     */
    @Override
    protected void handleRequest(int requestCode, RequestArgs args, StatusCallback listener)
    {
    }
    
    void startTrafficSearch(int requestCode, Object[] parameters, StatusCallback listener)
    {
        this.listener                   = listener;
        this.requestCode                = requestCode;
        TrafficRequestData trq          = (TrafficRequestData) parameters[0];
        // Only the first two boundary points are used, as the two corners passed to setBoundary.
        GPSPoint[]         boundary     = trq.getBoundaryPoints();
        GPSPoint           boundaryMin  = boundary[0];
        GPSPoint           boundaryMax  = boundary[1];
        TrafficSearchParameters tsearchparam = new TrafficSearchParameters(trq.getPosition());
        tsearchparam.setPosition(trq.getPosition());
        tsearchparam.setBoundary(boundaryMin, boundaryMax);
        tsearchparam.setSeverity("3");
        trafficSearchHandler = TrafficSearchHandler.getHandler(this, appServices.getNbContext());
        // The entry is registered before startRequest, so it already exists when replies for this
        // handler arrive.
        pendingHandlers.put(trafficSearchHandler, trq.getRadius());
        trafficSearchHandler.startRequest(tsearchparam);
    }

    /**
     * Whatever its parameters, every dispatch records the listener and code and cancels the
     * current search; nothing new is started here.
     */
    @Override
    void dispatchRequest(int requestCode, Object[] parameters, StatusCallback listener)
    {
        Logger.info(this, "cancel");
        this.listener       = listener;
        this.requestCode    = requestCode;
        if (trafficSearchHandler != null)
            trafficSearchHandler.cancelRequest(); //actually this object only needs a cancel
    }

    @Override
    public void onRequestCancelled(NBHandler handler)
    {
        super.onRequestCancelled(handler);
    	// The entry is removed by the handler that reported, so entries belonging to other
    	// handlers stay in place.
    	pendingHandlers.remove(handler);
        trafficSearchHandler = null;
    }

    @Override
    public void onRequestComplete(NBHandler handler)
    {
        super.onRequestComplete(handler);
    	pendingHandlers.remove(handler);
        trafficSearchHandler = null;
    }

    @Override
    public void onRequestError(NBException error, NBHandler handler)
    {
        super.onRequestError(error, handler);
    	pendingHandlers.remove(handler);
        trafficSearchHandler = null;
    }

    @Override
    public void onRequestTimedOut(NBHandler handler)
    {
        super.onRequestTimedOut(handler);
    	pendingHandlers.remove(handler);
        trafficSearchHandler = null;
    }

    @Override
    public void onTrafficSearch(TrafficSearchInformation item, TrafficSearchHandler handler)
    {
        Logger.info(this, "onTrafficSearch");
        TrafficSearchRequest trafficSearchRequest = new TrafficSearchRequest(item);
        trafficSearchRequest.setHasMoreResults(item.hasMoreResults());
        // The stored radius is run through mapSeverityCode, so a search started with radius 3 gets
        // flag 18. The lookup depends on the handler's entry still being present, and a terminal
        // callback removes it.
        trafficSearchRequest.setFlags(mapSeverityCode(((Integer) pendingHandlers.get(handler)).intValue()));
        trafficSearchRequest.setEnabledFlag(getEnabledFlag());
        if (listener != null) 
            appServices.getGaHelper().handleReply(requestCode, listener, trafficSearchRequest);
    }
}
