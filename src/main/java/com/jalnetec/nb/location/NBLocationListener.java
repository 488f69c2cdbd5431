/*
 * The callback contract through which fixes, errors and provider state changes reach a client.
 */
package com.jalnetec.nb.location;

import com.jalnetec.pal.location.NBLocation;

public interface NBLocationListener {
    public void locationUpdated(NBLocation location);

    public void onLocationCriticalError(int locationErrorMessageCode);

    public void onLocationError(int locationErrorMessageCode);

    public void providerStateChanged(int state);
}
