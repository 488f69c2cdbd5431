package com.jalnetec.nb.search.singlesearch;

import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.NBHandlerListener;
import com.jalnetec.nb.search.poi.POISearchInformation;

/**
 * Receives the results and the task events of a single search.
 */
public interface SingleSearchListener extends NBHandlerListener {

    /**
     * Called with the parsed results once the reply has arrived, before onRequestComplete.
     */
    public void onSingleSearch(POISearchInformation info, NBHandler handler);
}
