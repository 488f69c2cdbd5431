/*
 * Applies the server profile setting for hiding navigation map POIs to AppSettings, and only logs
 * the request lifecycle events. onProfile reads two keys from the profile values and writes the
 * server value only when the local timestamp is not newer than the server's.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.profile.ProfileHandler;
import com.jalnetec.ab.profile.ProfileInformation;
import com.jalnetec.ab.profile.ProfileListener;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.Pair;
import com.jalnetec.app.util.DebugLog;

import java.util.Vector;

class ProfileSyncListener
    implements ProfileListener
{

    final ProfileSettings owner;

    ProfileSyncListener(ProfileSettings owner)
    {
        this.owner = owner;
    }

    
    @Override
    public void onProfile(ProfileInformation info, ProfileHandler handler)
    {
        AppSettings settings = AppSettings.getInstance(owner.app.getContext());
        long clientTimeStamp = settings.getNavPlacesTimestamp();
        boolean serverIsHide = true;
        long serverTimeStamp = 0L;        
        // Keys are compared ignoring case. A "hide-nav-map-pois" value of "1" sets serverIsHide to
        // false; any other value, or a missing key, leaves it true. A non-numeric timestamp value
        // makes Long.parseLong throw NumberFormatException.
        for(Pair keyValue : (Vector<Pair>) info.getGetValues())
        {
            if(keyValue.getKey().equalsIgnoreCase("hide-nav-map-pois") && "1".equals(keyValue.getValue()))
                serverIsHide = false;
            if(keyValue.getKey().equalsIgnoreCase("hide-nav-map-pois-timestamp"))
                serverTimeStamp = Long.parseLong(keyValue.getValue());
        }
        
        // Example: client 100 and server 0 (timestamp key absent) keep the local setting, while
        // client 100 and server 150 write serverIsHide. Equal timestamps also write.
        if(clientTimeStamp <= serverTimeStamp)
        	settings.setNavPlaces(serverIsHide);
        DebugLog.Logger.debug(this, 
        		"onProfile serverIsHide: " +serverIsHide +";client time stamp: " +clientTimeStamp +";server timestamp: " +serverTimeStamp);
    }

    @Override
    public void onRequestCancelled(NBHandler handler)
    {
        DebugLog.Logger.debug(this, "onRequestCancelled");
    }

    @Override
    public void onRequestComplete(NBHandler handler)
    {
        DebugLog.Logger.debug(this, "onRequestComplete");
    }

    @Override
    public void onRequestError(NBException exception, NBHandler handler)
    {
        // Errors are only logged with the exception; no setting changes.
        DebugLog.Logger.error(this, "onRequestError", exception);
    }

    @Override
    public void onRequestProgress(int progress, NBHandler handler)
    {
        DebugLog.Logger.debug(this, (new StringBuilder()).append("onRequestProgress").append(progress).toString());
    }

    @Override
    public void onRequestStart(NBHandler handler)
    {
        DebugLog.Logger.debug(this, "onRequestStart");
    }

    @Override
    public void onRequestTimedOut(NBHandler handler)
    {
        DebugLog.Logger.debug(this, "onRequestTimedOut");
    }
}
