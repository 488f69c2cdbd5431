/*
 * Handles taps for the map view: a tap scrolls the map to the touched point and refreshes it when
 * below UiEngine's maximum zoom, while start, end, failure and long-touch events are ignored.
 */
package com.jalnetec.ui.tilemap.android;

import android.view.MotionEvent;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.NBException;

class TouchInputHandler implements TouchHandler{

	final TileMapView mapView;

	TouchInputHandler(TileMapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onEnd() {

	}

	@Override
	public void onFailure(int reqId, NBException exception) {
	}

	@Override
	public boolean onTap(MotionEvent evt) {
		// Map type 1 leaves the tap unhandled; every other type reports it handled, refreshed or
		// not.
		if (mapView.mapType == 1) {
			return false;
		}
		GeoPoint pt = mapView.getProjection().screenToGeo(evt.getX(), evt.getY());
		mapView.scrollToPoint(pt);
		int e2 = UiEngine.getInstance().getE2Helper().getMaxZoomLevel();
    	if(mapView.getZoomLevel()<e2){
    		mapView.getRenderer().refreshMap();
    		return true;
    	}
		return true;
	}

	@Override
	public void onLongTouch(MotionEvent e) {
	}
}
