package com.jalnetec.nb.search.traffic;

import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.search.SearchInformation;

public abstract class TrafficSearchInformation extends SearchInformation
{

    /**
     * Protected, so only subclasses build instances.
     */
    protected TrafficSearchInformation()
    {
    }

    /**
     * Get the number of returned results.
     * 
     * @return the number of results
     */
    public abstract int getResultCount();

    /**
     * Get the {@link TrafficIncidentPOI} for given index.
     * 
     * @param index
     *            the index
     */
    public abstract TrafficIncidentPOI getPOI(int index)
            throws IndexOutOfBoundsException;
}
