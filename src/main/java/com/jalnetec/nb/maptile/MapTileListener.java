package com.jalnetec.nb.maptile;

import com.jalnetec.nb.NBHandlerListener;

/**
 * Listener interface to receive the responses from each function in
 * <code>MapTileHandler</code>.
 */
public interface MapTileListener extends NBHandlerListener {

	/**
	 * This method is called when a map tile has been obtained.
	 * 
	 * @param mapTileInfo <code>MapTileInformation</code> object that contains both
	 * the <code>MapTile</code> and the <code>byte[]</code> of the tile. 
	 * @param handler handler that produced this call
	 */
	public void onMapTile(MapTileInformation mapTileInfo, MapTileHandler handler);

	/**
	 * This method is called when the map type and the map base url are obtained.
	 * @param mapTileSourceInformation <code>MapTileSourceInformation</code> object.
	 * @param handler handler that produced this call
	 */
	public void onMapUrl(MapTileSourceInformation mapTileSourceInformation, MapTileHandler handler);

	/**
	 * This method is called when the route selector type and the map base url are obtained.
	 * @param mapTileSourceInformation <code>MapTileSourceInformation</code> object.
	 * @param handler handler that produced this call
	 */
	public void onRouteSelectorUrl(MapTileSourceInformation mapTileSourceInformation, MapTileHandler handler);
	
	/**
	 * This method is called when the route type and the map base url are obtained.
	 * @param mapTileSourceInformation <code>MapTileSourceInformation</code> object.
	 * @param handler handler that produced this call
	 */
	public void onRouteUrl(MapTileSourceInformation mapTileSourceInformation, MapTileHandler handler);
	
	/**
	 * This method is called when the traffic type and the map base url are obtained.
	 * @param mapTileSourceInformation <code>MapTileSourceInformation</code> object.
	 * @param handler handler that produced this call
	 */
	public void onTrafficUrl(MapTileSourceInformation mapTileSourceInformation, MapTileHandler handler);
}
