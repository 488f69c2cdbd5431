package com.jalnetec.nb.search.poi;

import com.jalnetec.nb.NBHandlerListener;

/**
 * Receives the results and the task events of a POI search.
 */
public interface POISearchListener extends NBHandlerListener {

    /**
     * Called with the parsed results once the reply has arrived, before onRequestComplete.
     */
    public void onLocalSearch(POISearchInformation info, POISearchHandler handler);
}
