package com.jalnetec.nb.search.fuel;

import com.jalnetec.nb.search.SearchParameters;
import com.jalnetec.pal.gps.Position;

import sdk.FuelSearchFilter;

/**
 * Creates the input parameters for the Fuel search
 * 
 */
public class FuelSearchParameters extends SearchParameters {

    /**
     * This constant represents all Fuel type.
     */
    public static final String FUEL_ALL = "a";

    /**
     * This constant represents the Diesel fuel type.
     */
    public static final String FUEL_DIESEL = "d";

    /**
     * This constant represents the Ethanol fuel type.
     */
    public static final String FUEL_ETHANOL = "e";

    /**
     * This constant represents the Regular fuel type.
     */
    public static final String FUEL_REGULAR = "r";

    /**
     * Constructor for fuel search without a search category.
     * 
     * @param pos
     *            The user's position
     * @param searchScheme
     *            The scheme to be used
     */
    public FuelSearchParameters(Position pos, String searchScheme) {
        // Delegates with a null category, so no search category is added.
        this(pos, searchScheme, null);
    }

    /**
     * Constructor
     * 
     * @param pos
     *            The user's position
     * @param searchScheme
     *            The scheme to be used
     * @param searchCategory
     *            The search category to add, for example "fuel-all"; ignored
     *            if null.
     */
    public FuelSearchParameters(Position pos, String searchScheme, String searchCategory) {
        // The scheme is taken as given, unlike the event classes which fix their own.
        super(pos);

        this.scheme = searchScheme;
        // setFuelType casts searchFilter to FuelSearchFilter, so this assignment must stay that
        // type.
        this.searchFilter = new FuelSearchFilter();

        if (searchCategory != null) {
            searchFilter.addSearchCategory(searchCategory);
        }
    }

    /**
     * Sets the type of fuel to be searched for with this request
     * 
     * @param type
     *            one of the FUEL_* constants
     */
    public void setFuelType(String type) {
        ((FuelSearchFilter) searchFilter).setFuelType(type);
    }

    /**
     * @see com.jalnetec.nb.search.SearchParameters#setSearchSource(byte)
     */
    @Override
    public void setSearchSource(byte source) {
        // Sets the source on both the base parameters and the filter, so the two stay in step.
        super.setSearchSource(source);
        searchFilter.setSearchSource(source);
    }

}
