/*
 * Builds a traffic request from the map's center and visible bounds and dispatches it through
 * UiEngine with a callback bound to this task, first dispatching a separate event when the
 * controller is zoomed in.
 */
package com.jalnetec.ui.tilemap.android;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.TrafficRequestData;
import com.jalnetec.nb.data.GPSPoint;

/*package*/ class NearbyQueryTask implements Runnable
{

	final TileMapControl controller;

	NearbyQueryTask(TileMapControl controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if (controller.zoomedIn) {
			UiEngine.getInstance().dispatch(8047, null, null);
		}

		// The center is stored in microdegrees, so 37500000 becomes 37.5.
		GPSPoint point = new GPSPoint(
				controller.mapView.getCenterLatE6() / 1000000d, 
				controller.mapView.getCenterLngE6() / 1000000d );

		GPSPoint[] mapBounds = new GPSPoint[2];
		controller.fillViewBounds(mapBounds);
		TrafficRequestData trafficRequestData = new TrafficRequestData(point, mapBounds[0], mapBounds[1], controller.mapView.getMapType());
		UiEngine.getInstance().dispatch(8046, new Object[]{ trafficRequestData }, 
				new TrafficEventCallback(this));
	}
}
