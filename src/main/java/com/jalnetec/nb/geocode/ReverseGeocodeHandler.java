/*
 * Base of reverse geocode handlers: getHandler builds a new ReverseGeocodeRequest2 for the
 * listener and context, startRequest takes the point in ReverseGeocodeParameters, and the location
 * reaches the listener's onReverseGeocode.
 */
package com.jalnetec.nb.geocode;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

import sdk.ReverseGeocodeRequest2;

/**
 * The abstract class to define the interface of a reverse geocode handler, which turns a point
 * into a location.
 */
public abstract class ReverseGeocodeHandler implements NBHandler {

    /**
     * Protected so handlers come from getHandler or from subclasses.
     */
    protected ReverseGeocodeHandler() {
    }

    /**
     * Returns a new handler each call.
     * 
     * @throws IllegalArgumentException
     *             if the listener is null, or the context is null or invalid
     */
    public static ReverseGeocodeHandler getHandler(ReverseGeocodeListener listener, NBContext nbContext)
            throws IllegalArgumentException {
        // Both arguments go unchanged to the ReverseGeocodeRequest2 constructor, and a new
        // instance is made on every call.
        return new ReverseGeocodeRequest2(listener, nbContext);
    }

    /**
     * Starts the reverse geocode of the parameters' point.
     * 
     * @throws IllegalStateException
     *             if another request of this handler is in progress
     */
    public abstract void startRequest(ReverseGeocodeParameters parameters) throws IllegalStateException;
}
