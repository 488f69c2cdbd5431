/*
 * Clears the map view's pending-scroll flag, then asks the hosting activity to act:
 * MainViewActivity refreshes its map, and any other context is cast to TileMapFeatureActivity to
 * show the current location.
 */
package com.jalnetec.ui.tilemap.android;

import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;

class ActivityResumeRunnable implements Runnable {

	final TileMapView mapView;

	ActivityResumeRunnable(TileMapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void run() {
		mapView.pendingScroll = false;
		if (mapView.context instanceof MainViewActivity) {
			((MainViewActivity)mapView.context).refreshMap();
		}
		else {
			((TileMapFeatureActivity)mapView.context).showMyLocation();
		}
	}

}
