/*
 * Runnable that finds map bounds for two corner points. When the mode is "route", it centers the
 * map and shows the route bitmaps; for any other mode, it centers with a scale.
 */
package com.jalnetec.ui.tilemap.android;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.navigation.RouteInformation;

class RouteUpdateTask implements Runnable {
    final TileMapControl owner;

    final double lat1;

    final double lon1;

    final double lat2;

    final double lon2;

    final double[] latitudes;

    final double[] longitudes;

    final float[] distances;

    final String mode;

    final RouteInformation routeInfo;

    RouteUpdateTask(TileMapControl owner, double lat1, double lon1, double lat2,
            double lon2, double[] latitudes, double[] longitudes,
            float[] distances, String mode, RouteInformation routeInfo) {
        this.owner = owner;
        this.lat1 = lat1;
        this.lon1 = lon1;
        this.lat2 = lat2;
        this.lon2 = lon2;
        this.latitudes = latitudes;
        this.longitudes = longitudes;
        this.distances = distances;
        this.mode = mode;
        this.routeInfo = routeInfo;
    }

    public void run() {
        // The arrays are passed to calcMapBounds; entry 0 of each array is read below as the
        // center and the step.
        Utilities.calcMapBounds(this.lat1, this.lon1, this.lat2, this.lon2,
                this.latitudes, this.longitudes, this.distances);
        // The static lastFix now refers to this same distances array, so later reads see these
        // values.
        TileMapControl.lastFix = this.distances;
        if (this.mode.equals("route")) {
            this.owner.centerOnLatLon(this.latitudes[0], this.longitudes[0],
                    (int) this.distances[0]);

            owner.showRouteBitmaps(true, this.routeInfo.getRouteID(), null,
                    UiEngine.getInstance().getE2Helper().getCurrentColor(), "");
        } else {
            // The scale comes from lastFix[1], which is distances[1] of this task.
            this.owner.centerOnLatLonScaled(this.latitudes[0],
                    this.longitudes[0], (int) this.distances[0],
                    TileMapControl.lastFix[1]);
        }
    }
}
