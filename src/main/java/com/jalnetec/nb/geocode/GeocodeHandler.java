/*
 * Base of geocode handlers: getHandler checks the context and listener and returns a new
 * GeocodeRequestHandler, the caller passes GeocodeParameters to startRequest, and the matches
 * reach the listener's onGeocode.
 */
package com.jalnetec.nb.geocode;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBHandler;

import sdk.GeocodeRequestHandler;

/**
 * The abstract class to define the interface of a geocode handler, which turns an address into
 * matching locations.
 */
public abstract class GeocodeHandler implements NBHandler {

    /**
     * Protected so handlers come from getHandler or from subclasses.
     */
    protected GeocodeHandler() {
    }

    /**
     * Returns a new handler each call.
     * 
     * @throws IllegalArgumentException
     *             if the context is null or invalid, or the listener is null
     */
    public static GeocodeHandler getHandler(GeocodeListener listener, NBContext nbContext)
            throws IllegalArgumentException {
        // The context is checked before the listener, so a null context together with a null
        // listener reports "Invalid Context".
        if ((nbContext == null) || (!nbContext.isValid())) {
            throw new IllegalArgumentException("Invalid Context");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        // A fresh GeocodeRequestHandler is built on every call, so no two listeners share a
        // handler.
        return new GeocodeRequestHandler(listener, nbContext);
    }

    /**
     * Starts the geocode of the parameters' location.
     * 
     * @throws IllegalStateException
     *             if another request of this handler is in progress
     */
    public abstract void startRequest(GeocodeParameters parameters) throws IllegalStateException;
}
