/*
 * Routes network handler results back into an NBNetworkLocationProvider. Failures clear the last
 * network location and report failure. Map tiles are cached. A settings response updates
 * cacheOnDisallow and can reject use of the network.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.nb.location.network.NetworkLocationHandler;
import com.jalnetec.pal.location.ILocationCache;

import java.util.Vector;

class NetworkProviderListener extends NBNetworkLocationListenerImpl {
	final NBNetworkLocationProvider provider;

	NetworkProviderListener(NBNetworkLocationProvider provider,
			NBLocationListener listener, String key) {
		super(listener, key);
		this.provider = provider;
	}

    private void clearCache(){        
        //
        // resetting location cache if "disallow" response is received 
        //
        ILocationCache lc = provider.getLocationCache();
        if (lc != null) lc.clear();
    }

	@Override
	public void onFailure(int clientId, NetworkLocationHandler handler) {
		        
		if (provider.lastNetworkLocation != null)
			provider.lastNetworkLocation.setLastLocation(null);
		
		provider.reportFailure();
	} 

	@Override
	public void onLocationMapTile(Vector data, NetworkLocationHandler handler,
			boolean fromCache) {
		provider.cacheLocationTiles(data);
		// Tiles that came from the cache do not trigger reportFailure; only freshly received tiles
		// do.
		if (!fromCache)
		    provider.reportFailure();

	}

	@Override
	public boolean onUseLocationSettings(boolean latestUsePref) {
		NBNetworkLocationProvider.cacheOnDisallow = latestUsePref;
		// When the network is not allowed, error 9035 is dispatched and the location cache is
		// cleared. The returned value comes from a second call to checkNetworkAllowed.
		if (!provider.checkNetworkAllowed()) {
			NBNetworkLocationProvider.dispatchLocationError(provider, 9035);
			clearCache();
		}
		return provider.checkNetworkAllowed();
	} 
}
