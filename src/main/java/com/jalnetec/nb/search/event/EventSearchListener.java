package com.jalnetec.nb.search.event;

import com.jalnetec.nb.NBHandlerListener;

/**
 * Receives the results and the task events of an event, movie or theater search.
 */
public interface EventSearchListener extends NBHandlerListener {

    /**
     * Called with the parsed results once the reply has arrived, before onRequestComplete.
     */
    public void onEventSearch(EventSearchInformation info, EventSearchHandler handler);
}
