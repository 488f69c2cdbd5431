package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.nb.data.Location;

/**
 * Interface definition for a callback to be invoked when location changed
 */
public interface LocationChangeListener {
    /**
     * Notification that location change to @newLocation from @oldLocation
     * @param oldLocation Old location
     * @param newLocation New location
     */
    public void onLocationChanged(final Location oldLocation, final Location newLocation);
}
