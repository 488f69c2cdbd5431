/*
 * Callback for a location swap.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.nb.data.Location;

/**
 * Told when a place holder's location is replaced, with the old location first and the new one
 * second.
 */
public interface LocationPairListener {
    /**
     * Either argument may be the prior or the chosen location, in that order.
     */
    void onLocationsSelected(Location oldLocation, Location newLocation);
}
