package sdk;

import com.jalnetec.nb.data.Pair;
import com.jalnetec.nb.search.SearchFilter;

/**
 *
 * Narrows the result set of a fuel area POI search to reflect additional criteria, such as
 * the fuel type.
 *
 */
public class FuelSearchFilter extends SearchFilter {
    private final static String RESULT_STYLE_ALL = "all";

    /**
     * Creates a fuel POI filter with the default fuel type ("r") and search source 0.
     *
     * The result style is set to "all".
     *
     * @see SearchFilter#setSearchSource
     */
    public FuelSearchFilter() {
        // The default constructor also sets search source 0, which the String constructor leaves
        // alone.
        this("r");

        setSearchSource((byte) 0);
    }

    /**
     * Creates a fuel POI filter using the supplied fuel type. The result style is set to
     * "all".
     * @param fuelType of the filter
     */
    public FuelSearchFilter(String fuelType) {
        resultStyle = RESULT_STYLE_ALL;
        setFuelType(fuelType);
    }

    /**
     * Sets the fuel type for this filter, for example "r".
     *
     * @param fuelType to set for the filter
     */
    public void setFuelType(String fuelType) {
        // updateSearchPair replaces the "fuel-type" pair rather than adding another one.
        updateSearchPair(new Pair("fuel-type", fuelType));
    }
}
