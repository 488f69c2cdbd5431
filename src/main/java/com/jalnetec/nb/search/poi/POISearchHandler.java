package com.jalnetec.nb.search.poi;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.search.SearchHandler;

import sdk.PoiSearchRequestHandler;

/**
 * The abstract class to define the interface of a POI search handler.
 * 
 */
public abstract class POISearchHandler extends SearchHandler {

    protected POISearchHandler() {
        super();
    }

    /**
     * This method should be called to retrieve a POI Search Handler
     * 
     * @param listener
     *            An instance of POISearchListener to send back the status
     * @param nbContext
     *            a valid NBContext
     * @return POISearchHandler
     * @throws IllegalArgumentException
     *             if the context is null or invalid, or the listener is null
     */
    public static POISearchHandler getHandler(POISearchListener listener, NBContext nbContext)
            throws IllegalArgumentException {
        // Context is checked before listener; each call returns a new handler.
        POISearchHandler searchHandler = null;
        if ((nbContext == null) || (!nbContext.isValid())) {
            throw new IllegalArgumentException("Invalid Context");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        searchHandler = new PoiSearchRequestHandler(listener, nbContext);
        return searchHandler;
    }

    /**
     * Starts the process of searching POIs.
     * 
     * @param sp
     *            SearchParameters object
     * @throws IllegalStateException
     *             if the request cannot be started
     */
    public abstract void startRequest(POISearchParameters sp) throws IllegalStateException;

}
