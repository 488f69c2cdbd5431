package com.jalnetec.nb.geocode;

import com.jalnetec.nb.NBHandlerListener;

/**
 * Receives the result and the task events of a reverse geocode request.
 */
public interface ReverseGeocodeListener extends NBHandlerListener {

    /**
     * Called with the location of the reply, before onRequestComplete.
     */
    public void onReverseGeocode(ReverseGeocodeInformation info, ReverseGeocodeHandler handler);
}
