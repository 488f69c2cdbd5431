/*
 * Abstract view of POI search results, with indexed access to POIs alongside getResultCount and
 * removal of a result by object.
 */
package com.jalnetec.nb.search.poi;

import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.search.SearchInformation;

public abstract class POISearchInformation extends SearchInformation {

    protected POISearchInformation() {
        super();
    }

    public abstract POI getPOI(int index) throws IndexOutOfBoundsException;

    public abstract int getResultCount();

    public abstract void removePOI(Object resultElement);
}
