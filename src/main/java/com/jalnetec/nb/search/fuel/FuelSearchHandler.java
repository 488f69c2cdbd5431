/*
 * Base type for fuel searches. Its static factory validates the context and then the listener, and
 * returns a new FuelSearchRequest bound to both; the parameters reach it later through
 * startRequest.
 */
package com.jalnetec.nb.search.fuel;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.search.SearchHandler;

import sdk.FuelSearchRequest;

/**
 * Defines the interface for the fuel search
 * 
 */
public abstract class FuelSearchHandler extends SearchHandler {

    protected FuelSearchHandler() {
        super();
    }

    public static FuelSearchHandler getHandler(FuelSearchListener listener, NBContext nbContext)
            throws IllegalArgumentException {
        FuelSearchHandler searchHandler = null;
        // The context is tested first, so a bad context is reported even when the listener is also
        // null.
        if ((nbContext == null) || (!nbContext.isValid())) {
            throw new IllegalArgumentException("Invalid Context");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        searchHandler = new FuelSearchRequest(listener, nbContext);
        return searchHandler;
    }

    public abstract void startRequest(FuelSearchParameters sp) throws IllegalStateException;

}
