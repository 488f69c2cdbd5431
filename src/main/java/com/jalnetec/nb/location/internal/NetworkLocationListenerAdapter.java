/*
 * Forwards network location callbacks into an NBLocationRequestNormal. On errors it marks network
 * location as failed and passes codes through the request's translateErrorCode. A non-null fix is
 * always stored on the request. It is delivered, and the request cancelled, only when the GPS
 * helper exists and reports GPS disabled, or when gpsFixPending is set.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.pal.location.INetworkLocationListener;
import com.jalnetec.pal.location.NBLocation;

class NetworkLocationListenerAdapter implements INetworkLocationListener
{
    final NBLocationRequestNormal request;

    NetworkLocationListenerAdapter(NBLocationRequestNormal nbLocationRequestNormal)
    {
        request = nbLocationRequestNormal;
    }

    public void onCriticalError(int errorCode)
    {
        request.mbNetworkLocationFailed = true;
        // Unlike the GPS adapter, the raw provider code is converted by the request before it is
        // forwarded.
        request.UpdateCriticalError(request.translateErrorCode(errorCode));

    }

    public void onLocationError(int errorCode)
    {
        request.mbNetworkLocationFailed = true;
        request.UpdateError(request.translateErrorCode(errorCode));
    }

    public void locationUpdated(NBLocation location)
    {
        // if the position is not null then we got the new network location
        if (location != null)
        {
            request.mLastFixTime = System.currentTimeMillis();
            request.mLastLocationFix = location;
            GPSLocationProviderHelper gpshelper = GPSLocationProviderHelper.getInstance (null);
            // A null helper falls through to the else branch, so the fix is then delivered only if
            // gpsFixPending is true.
            if (gpshelper != null && !gpshelper.isEnabled())
            {
                // GPS not enabled, network location is fine
                request.UpdateLocation (request.mLastLocationFix);
                request.cancel ();
            }
            else
            {
                // With GPS enabled and no GPS fix pending, the fix stays stored in
                // mLastLocationFix and nobody is notified.
                if (request.gpsFixPending)
                {
                    request.UpdateLocation (request.mLastLocationFix);
                    request.cancel ();
                }
            }
        }
    }

    public void providerStateChanged (int providerState)
    {
    }


}
