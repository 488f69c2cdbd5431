package com.jalnetec.nb.search.singlesearch;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.search.SearchHandler;

import sdk.SuggestionSearchRequestHandler;
import sdk.SingleSearchHandlerImpl;

/**
 * The <code>SingleSearchHandler</code> class is used to initiate Address
 * Search, POI Search or any other combination by making one single call. This
 * will allow users to create their own scenarios that will cater to their
 * specific needs. The Handler will provide an interface for making the Single
 * Search Request and will return a SingleSearchInformation object.
 * 
 */
public abstract class SingleSearchHandler extends SearchHandler
{

    /**
     * This method is used for obtaining an instance of a SingleSearchHandler.
     * 
     * @param context
     *            - A valid NBContext object.
     * @param searcher
     *            - The Class that implements the SingleSearchListener
     *            interface.
     * @return SingleSearchHandler.
     * @throws IllegalArgumentException
     *             - Either NBContext or SingleSearchListener object is null.
     */
    public static SingleSearchHandler getHandler(SingleSearchListener searcher,
            NBContext context)
    {
        SingleSearchHandler result = null;
        // The context is checked before the listener, so when both are bad the message names the
        // context.
        if((context == null) || (!context.isValid()))
        {
            throw new IllegalArgumentException("context parameter is invalid");
        }
        else if(searcher == null)
        {
            throw new IllegalArgumentException(
                    "single search listener parameter is null");
        }
        else
        {
            // Single search listeners get a SingleSearchHandlerImpl; the overload below gives
            // suggestion listeners a different implementation behind the same type.
            result = new SingleSearchHandlerImpl(searcher, context);
        }
        return result;
    }

    /**
     * This method is used for obtaining an instance of a
     * SuggestionSearchHandler.
     * 
     * @param context
     *            - A valid NBContext object.
     * @param searcher
     *            - The Class that implements the SuggestionSearchListener
     *            interface.
     * @return SingleSearchHandler.
     * @throws IllegalArgumentException
     *             - Either NBContext or SuggestionSearchListener object is null.
     */

    public static SingleSearchHandler getHandler(
            SuggestionSearchListener searcher, NBContext context)
    {
        // Same checks and order as the other overload; only the listener type decides which
        // implementation is built.
        SingleSearchHandler result = null;
        if((context == null) || (!context.isValid()))
        {
            throw new IllegalArgumentException("context parameter is invalid");
        }
        else if(searcher == null)
        {
            throw new IllegalArgumentException(
                    "suggestion search listener parameter is null");
        }
        else
        {
            // The caller sees only SingleSearchHandler; startRequest on this object serves the
            // suggestion scenario.
            result = new SuggestionSearchRequestHandler(searcher, context);
        }
        return result;
    }

    /**
     * This method is used to start a Search Request.
     * 
     * @param parameters
     *            - The SingleSearchParameters object containing the search
     *            query.
     */
    public abstract void startRequest(SingleSearchParameters parameters);

}
