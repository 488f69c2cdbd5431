package com.jalnetec.nb.geocode;

import com.jalnetec.nb.NBHandlerListener;

/**
 * Receives the results and the task events of a geocode request.
 */
public interface GeocodeListener extends NBHandlerListener {

    /**
     * Called with the matches of the reply, before onRequestComplete.
     */
    public void onGeocode(GeocodeInformation info, GeocodeHandler handler);
}
