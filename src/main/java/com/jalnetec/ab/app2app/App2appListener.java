package com.jalnetec.ab.app2app;

import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.Place;

/**
 * The App2appListener is used to return command processing results
 * back to the app2app receiver (see App2appHandler).
 */
public interface App2appListener {

    /** Returns the error back to the caller.  
     * @param e the exception that has been thrown
     */
    void onException(Exception e);

    /** Returns the local search command parsing results.
     * 
     * @param succeeded true if parsing was terminated successfully
     * @param request provides detailed location search request information
     * @param sender the sender of the request
     * @param message the error message if there was a parsing error
     */
    void onLocalSearchResult(boolean succeeded, Place request, String sender, String message);

    /** Returns the navigation command parsing results.
     * 
     * @param succeeded true if parsing was terminated successfully
     * @param start the start place
     * @param destination the destination place
     */
    void onNavigationResult(boolean succeeded, Place start,
            Place destination, int viaCount, int viaTypeMask, int viaByteMask,
                int action, short maneuver);

    /** Returns the map command parsing results.
     * 
     * @param success true if parsing was terminated successfully
     * @param place the place to show on the map
     */

    void onMapResult(boolean success, Place place);
    
    /** Returns the recent command parsing results.
     * 
     * @param success true if parsing was terminated successfully
     * @param request provides detailed recent request information
     * @param type the category of the request
     */

    void onRecentResult(boolean success, Place request, Category type);
    
    /** Returns the favorite command parsing results.
     * 
     * @param success true if parsing was terminated successfully
     * @param request provides detailed favorite request information
     * @param type the category of the request
     */

    void onFavoriteResult(boolean success, Place request, Category type);

    /** Returns the facebook command parsing results.
     * 
     * @param success true if parsing was terminated successfully
     * @param request provides detailed facebook request information
     * @param sender the sender of the request
     */

    void onFacebookResult(boolean success, Place request, String sender);

    /**
     * Reports the place message command parsing result, with the same success flag, place and
     * sender meaning as the facebook result.
     */
    void onPlaceMessageResult(boolean success, Place request, String sender);
}
