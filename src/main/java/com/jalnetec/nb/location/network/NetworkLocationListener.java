/*
 * Callback contract for network location results: a location, a failure code, a Vector of location
 * tiles, and a boolean query about location settings. The three result callbacks also receive the
 * reporting handler.
 */
package com.jalnetec.nb.location.network;

import com.jalnetec.nb.NBHandlerListener;

import java.util.Vector;

public interface NetworkLocationListener extends NBHandlerListener {
	
	public void onLocation (NetworkLocationInformation networkLocationInformation, NetworkLocationHandler handler);
	
	public void onFailure (int errorCode, NetworkLocationHandler handler);

	public void onLocationMapTile (Vector vLocationTiles, NetworkLocationHandler handler, boolean nLocationTileType );

	public boolean onUseLocationSettings(boolean onLocationSettings);
}
