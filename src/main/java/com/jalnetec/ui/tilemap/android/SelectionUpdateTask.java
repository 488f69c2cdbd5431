/*
 * Applies a location result to the map: args[1] must be a LocationRequest, and its location's
 * copy() becomes lastLocation and the renderer's focus before the map is refreshed and the GPS
 * location is set with false.
 */
package com.jalnetec.ui.tilemap.android;

import com.jalnetec.app.atlasbook.core.request.LocationRequest;

class SelectionUpdateTask implements Runnable {

	final TileMapEventListener listener;
	final Object[] args;

	SelectionUpdateTask(TileMapEventListener listener, Object[] args) {
		this.listener = listener;
		this.args = args;
	}

	@Override
	public void run() {
		LocationRequest req = (LocationRequest) args[1];
		listener.mapView.lastLocation = req.getLocation().copy();
		listener.mapView.getTileMapView().getRenderer().setFocusLocation(listener.mapView.lastLocation);
		listener.mapView.getTileMapView().getRenderer().refreshMap();
		listener.mapView.getTileMapView().setGpsLocation(req.getLocation(), false);
	}
}
