/*
 * Fits the map to a route's span: it computes bounds from the start and end points into the given
 * arrays, centers the controller there and shows the route bitmaps for both route IDs with the
 * trip and detour colors.
 */
package com.jalnetec.ui.tilemap.android;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.navigation.RouteInformation;

/*package*/ class RouteUpdateTask2 implements Runnable
{

	final TileMapControl controller;
	final double startLat;
	final double startLon;
	final double endLat;
	final double endLon;
	final double[] latitudes;
	final double[] longitudes;
	final float[] widths;
	final RouteInformation startRoute;
	final RouteInformation endRoute;

	RouteUpdateTask2(TileMapControl controller, double startLat, double startLon, double endLat, double endLon,
			double[] latitudes, double[] longitudes, float[] widths, RouteInformation startRoute, RouteInformation endRoute) {
		this.controller = controller;
		this.startLat = startLat;
		this.startLon = startLon;
		this.endLat = endLat;
		this.endLon = endLon;
		this.latitudes = latitudes;
		this.longitudes = longitudes;
		this.widths = widths;
		this.startRoute = startRoute;
		this.endRoute = endRoute;
	}

	@Override
	public void run() {
		
		Utilities.calcMapBounds(startLat, startLon, endLat, endLon, latitudes, longitudes, widths);
		// Reads the first entry of each array after calcMapBounds, so each array needs at least
		// one element; the width is truncated, so 12.9 becomes 12.
		controller.centerOnLatLon(latitudes[0], longitudes[0], (int)widths[0]);
		controller.showRouteBitmaps(true, startRoute.getRouteID(), endRoute.getRouteID(), 
				UiEngine.getInstance().getE2Helper().getTripSumColor(), 
				UiEngine.getInstance().getE2Helper().getDetourColor());
	}
}
