package com.jalnetec.nb.navigation;

import com.jalnetec.nb.NBHandler;

import sdk.NavTrip;
import sdk.TrafficRequestHandler;

/**
 * Traffic handler deals with query for the traffic data lookup. TrafficHandler instances can be created using the
 * static <code>getTrafficHandler</code> method. Traffic data lookup can be started using the
 * <code>startRequest()</code>.
 */
public abstract class TrafficHandler implements NBHandler {
    
    /**
     * Default protected constructor for derived classes only.
     * 
     */
    protected TrafficHandler() {
    }
    
    /**
     * Get a TrafficHandler instance.
     * 
     * @param requestParams
     *            a TrafficParameters object to be used by the handler to make update requests
     * @param navTrip
     *            the navTrip instance on which the navigation is happening
     * @param resultListener
     *            the listener to receive the success/failure of the requests
     * @return the TrafficHandler instance
     * 
     * @see #startRequest(TrafficParameters)
     */
    public static TrafficHandler getTrafficHandler(TrafficParameters requestParams, NavTrip navTrip, 
            NavListener resultListener) {
        // The returned handler is always a TrafficRequestHandler; callers only see the abstract
        // type.
        return new TrafficRequestHandler(requestParams, navTrip, resultListener);
    }
    
    /**
     * Make an update request via traffic lookup handler.
     * 
     * @param requestParams
     *            the object that will be used with TrafficHandler to make an update request
     * @see TrafficParameters#STATE_CANCELLED
     */
    public abstract void startRequest(TrafficParameters requestParams);

}
