/*
 * Base type for event searches. Its static factory checks the context and the listener, then
 * returns a new EventSearchRequest bound to both, and callers later hand it parameters through
 * startRequest.
 */
package com.jalnetec.nb.search.event;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.search.SearchHandler;

import sdk.EventSearchRequest;

public abstract class EventSearchHandler extends SearchHandler {

    protected EventSearchHandler() {
        super();
    }

    public static EventSearchHandler getHandler(EventSearchListener listener, NBContext nbContext)
            throws IllegalArgumentException {
        EventSearchHandler searchHandler = null;
        // The context is tested before the listener, so a call where both are bad fails with
        // "Invalid Context".
        if ((nbContext == null) || (!nbContext.isValid())) {
            throw new IllegalArgumentException("Invalid Context");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        searchHandler = new EventSearchRequest(listener, nbContext);
        return searchHandler;
    }

    public abstract void startRequest(EventVenueSearchParameters sp) throws IllegalStateException;

}
