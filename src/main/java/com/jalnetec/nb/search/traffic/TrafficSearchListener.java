package com.jalnetec.nb.search.traffic;

import com.jalnetec.nb.NBHandlerListener;

/**
 * Receives the results and the task events of a traffic search.
 */
public interface TrafficSearchListener extends NBHandlerListener {

    /**
     * Called with the parsed results once the reply has arrived, before onRequestComplete.
     */
    public void onTrafficSearch(TrafficSearchInformation info, TrafficSearchHandler handler);
}
