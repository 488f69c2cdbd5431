package com.jalnetec.nb.search.fuel;

import com.jalnetec.nb.data.Fuel;
import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.search.poi.POISearchInformation;

/**
 * Provides the information retrival methods to the response parsed out from the
 * Fuel search response.
 * 
 */
public abstract class FuelSearchInformation extends POISearchInformation {

    /**
     * Constructor
     */
    protected FuelSearchInformation() {
        // Only subclasses construct this.
        super();

    }

    /**
     * Get the aveage price for all types of fuel at the specified search area.
     * 
     * @return the Fuel object that represents the average price.
     */
    public abstract Fuel getAverage();

    /**
     * Get the FuelPOI object at the specified index.
     * 
     * @param index
     *            The index of the FuelPOI object in the result set.
     * @return The FuelPOI object at the specified index.from the search result
     *         set.
     * @throws IndexOutOfBoundsException
     *             if the index is negative or not less than the result size.
     */
    public abstract FuelPOI getFuelPOI(int index) throws IndexOutOfBoundsException;

    /**
     * Get the lowest price for all types of fuel at the specified search area.
     * 
     * @return the Fuel object that represents the lowest price.
     */
    public abstract Fuel getLow();

    /**
     * Redeclared abstract so fuel implementations must supply it; getFuelPOI gives the typed view
     * of the same result set.
     */
    @Override
    public abstract POI getPOI(int index) throws IndexOutOfBoundsException;

    /**
     * Get the number of returned fuel stations in the result set.
     * 
     * @return the number of fuel stations in the result set.
     */
    @Override
    public abstract int getResultCount();

}
