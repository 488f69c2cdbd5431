package com.jalnetec.nb.navigation;

import com.jalnetec.nb.NBHandlerListener;

import java.util.Vector;

public interface RouteListener extends NBHandlerListener {

    /**
     * Called when a detour request has been processed by the NB server.
     * 
     * @param routes
     *            the Vector of routes
     */
    void onDetourProcessed(Vector routes);

    /**
     * Called when routes have been processed by the NB server.
     * 
     * @param routes
     *            Vector of routes
     */
    void onRouteProcessed(Vector routes);

    /**
     * Called with the routes that come back after the route options change.
     */
    void onChangeRouteOptionsProcessed(Vector routes);
    
    /**
     * Called with a single trip rather than a Vector of routes.
     */
    void onRecalcProcessed(ITrip recalcTrip);
}
