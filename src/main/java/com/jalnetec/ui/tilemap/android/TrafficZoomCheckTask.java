package com.jalnetec.ui.tilemap.android;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;

/*package*/ class TrafficZoomCheckTask implements Runnable
{

	final TileMapControl controller;

	TrafficZoomCheckTask(TileMapControl controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		boolean trafficEnabled = AppSettings.getInstance(controller.mapView.getContext()).isTrafficTileEnabled();
		// If we aren't within the min/max zoom levels for traffic, disable traffic
		if (UiEngine.getInstance().getE2Helper().getMaxZoomLevel() < controller.getZoomLevel() ||
				UiEngine.getInstance().getE2Helper().getTrafficZoom() > controller.getZoomLevel()) {
			trafficEnabled = false;
		}
		// only set active for map types 0 and 4
		if(controller.mapView.getMapType() == 0 ||
				controller.mapView.getMapType() == 4 )
			controller.setMapActive(trafficEnabled);
	}
}
