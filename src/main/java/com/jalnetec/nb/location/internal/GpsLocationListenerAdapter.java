/*
 * Forwards GPS listener callbacks into an NBLocationRequestNormal by setting its GPS failure flag,
 * last fix time and last fix, then calling its update methods. A non-null location is delivered
 * and the request is then cancelled. A null location is ignored, and so are provider state
 * changes.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.pal.location.NBLocation;

class GpsLocationListenerAdapter implements NBLocationListener
{
    final NBLocationRequestNormal request;

    GpsLocationListenerAdapter(NBLocationRequestNormal nbLocationRequestNormal)
    {
        request = nbLocationRequestNormal;
    }

    public void locationUpdated (NBLocation nblocation)
    {
        if((nblocation != null))
        {
            // The flag is cleared before UpdateLocation runs, so a success clears any earlier GPS
            // error recorded on the request.
            request.mbGPSLocationFailed = false;
            request.mLastFixTime = System.currentTimeMillis();
            request.mLastLocationFix = nblocation;

            request.UpdateLocation (request.mLastLocationFix);

            // since we already received the gps location, we don't need to
            // keep requests open
            request.cancel ();
        }
    }

    public void onLocationCriticalError (int criticalErrorCode)
    {
        // Both error paths mark GPS as failed before reporting, so the flag is already set when
        // the request handles the error.
        request.mbGPSLocationFailed = true;
        request.UpdateCriticalError(criticalErrorCode);
    }

    public void onLocationError (int errorCode)
    {
        request.mbGPSLocationFailed = true;
        request.UpdateError(errorCode);
    }

    public void providerStateChanged (int state)
    {
    }


}
