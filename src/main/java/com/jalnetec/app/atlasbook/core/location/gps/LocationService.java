package com.jalnetec.app.atlasbook.core.location.gps;

import com.jalnetec.nb.location.NBLocationProvider;

/**
 * A service that owns an NBLocationProvider and reports whether it can run.
 */
public interface LocationService
{
	
	/**
	 * Gets the default location provider for this service.
	 * @return
	 * 			The default location provider
	 */
	public NBLocationProvider getProvider();
	
	/** Stops and disconnects all listeners and resources. */
	public void shutdown();
	
	/** Returns TRUE if this service is ready to operate. */
	public boolean isAvailable();
}
