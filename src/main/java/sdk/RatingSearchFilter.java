package sdk;

import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchFilter;

/**
 * Rating Search Filter. Can be used to get only POIs with Ratings from the search response. 
 */
public class RatingSearchFilter extends SearchFilter {

    private static final String RESULT_STYLE_ALL = "all";

    private static final String VALUE_TRUE = "true";
    private static final String VALUE_FALSE = "false";

    public RatingSearchFilter() {
        super();
        // Defaults to the "all" result style and search source 0.
        this.resultStyle = RESULT_STYLE_ALL;
        setSearchSource((byte) 0);
    }
    
    /**
     * API to filter the results containing rating POIs only.
     * If enabled is true, then the query will fetch only rating POIs in the results.
     * 
     * @param enabled - true to enable filter for rating POIs in the result, false otherwise.
     */
    public void setRatingFilter(boolean enabled) {
        // Sends the "rating" pair as the string "true" or "false".
        updateSearchPair(new Pair("rating", enabled ? VALUE_TRUE: VALUE_FALSE));
    }
}
