/*
 * Wraps another NBLocationListener and forwards fixes to it, but drops coarse fixes once any fix
 * has been forwarded. A fix counts as coarse when its location type is 2 and its accuracy is above
 * 1000. Errors and provider state changes are passed straight through without filtering.
 */
package com.jalnetec.app.atlasbook.core.location;

import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.pal.location.NBLocation;

class FilteringLocationListener implements NBLocationListener {

    final GpsDataStore owner;
    final boolean allowCoarse;
    final NBLocationListener delegate;
    /**
     * Set once a fix has been forwarded. It starts true when allowCoarse is false, so coarse fixes
     * are dropped from the very first update.
     */
    boolean fixAccepted;

    FilteringLocationListener(GpsDataStore owner,
                                     boolean allowCoarse,
                                     NBLocationListener delegate) {
        this.owner = owner;
        this.allowCoarse = allowCoarse;
        this.delegate = delegate;
        // With allowCoarse true, the first fix passes whatever its accuracy, and only later coarse
        // fixes are dropped.
        this.fixAccepted = !allowCoarse;
    }
    
    @Override
    public void locationUpdated(NBLocation location) {
        if (this.fixAccepted && location.getLocationType() == 2
                && location.getAccuracy() > 1000) {
            // inaccurate cell-based fixes are dropped once a fix has been accepted
            Logger.info(this, "got uninterested CellID, discarding");
        } else {
            this.fixAccepted = true;
            delegate.locationUpdated(location);
        }
    }

    @Override public void onLocationCriticalError(int code) {
        // Critical errors reach the delegate as ordinary onLocationError calls.
        this.onLocationError(code);
    }
    @Override public void onLocationError(int code) {
        delegate.onLocationError(code);
    }
    @Override public void providerStateChanged(int code) {
        delegate.providerStateChanged(code);
    }
}
