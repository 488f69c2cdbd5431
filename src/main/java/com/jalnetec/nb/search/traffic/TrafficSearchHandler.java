package com.jalnetec.nb.search.traffic;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.search.SearchHandler;

import sdk.LocalTrafficSearch;

public abstract class TrafficSearchHandler extends SearchHandler
{

    /**
     * Protected, so instances come from getHandler.
     */
    protected TrafficSearchHandler()
    {
    }

    /**
     * Perform search for traffic incidents.
     * 
     * @param parameters
     *            {@link TrafficSearchParameters}.
     * @exception IllegalStateException
     *                if either or both request validity and command type's
     *                respective methods return false.
     */
    public abstract void startRequest(TrafficSearchParameters parameters)
            throws IllegalStateException;

    /**
     * get an instance of {@link TrafficSearchHandler}.
     * 
     * @param listener
     *            the listener to notify of the search results
     * @param context
     *            a valid NBContext
     * @return a new {@link TrafficSearchHandler}
     * @throws IllegalArgumentException
     *             when context is null or invalid
     * @throws IllegalArgumentException
     *             when listener is null.
     */
    public static TrafficSearchHandler getHandler(
            TrafficSearchListener listener, NBContext context)
            throws IllegalArgumentException
    {
        // The context is checked first, so when both arguments are bad the context message is the
        // one thrown.
        if((context == null) || (!context.isValid()))
        {
            throw new IllegalArgumentException("Invalid Context");
        }
        else if(listener == null)
        {
            throw new IllegalArgumentException("listener cannot be null");
        }
        else
        {
            // Returns a LocalTrafficSearch as the concrete handler.
            return new LocalTrafficSearch(listener, context);
        }
    }
}
