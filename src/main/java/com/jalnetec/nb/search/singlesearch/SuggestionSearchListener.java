package com.jalnetec.nb.search.singlesearch;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.NBHandlerListener;

/**
 * Gets suggestion results and failures; each failure callback also passes the query so the caller
 * can match it to its request.
 */
public interface SuggestionSearchListener extends NBHandlerListener
{

    /**
     * This method is invoked when Suggestion Search completes downloading and
     * receives the data from the server and parsed the results. This call back
     * is made on the listener implementation class which was registered
     * with the SingleSearchHandler.
     * 
     * @param info
     *            - The SuggestionSearchInformation object.
     * @param nbHandler
     *            - The current SearchHandler object.
     */
    public void onSuggestionSearch(SuggestionSearchInformation info,
            NBHandler nbHandler);

    /**
     * This method is a call back when the SDK encounters an error while
     * handling Suggestion Search scenario.
     * 
     * @param error
     *            - The NBException that is triggered.
     * @param handler
     *            - A valid SingleSearchHandler.
     * @param query
     *            - The query string for which the request failed.
     */
    public void onRequestError(NBException error, NBHandler handler,
            String query);

    /**
     * This method is a call back when SuggestionSearch times out.
     * 
     * @param handler
     *            - a valid SingleSearchHandler object.
     * @param query
     *            - The query string for which the request failed.
     */
    public void onRequestTimedOut(NBHandler handler, String query);
}
