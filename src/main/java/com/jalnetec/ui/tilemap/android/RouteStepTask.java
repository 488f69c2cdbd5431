/*
 * Runnable that centers the owner's map on its GPS position, read when run executes, at the given
 * step. It then shows the bitmaps for this route in the helper's current color.
 */
package com.jalnetec.ui.tilemap.android;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.navigation.RouteInformation;

class RouteStepTask implements Runnable {
    final TileMapControl owner;

    final int step;

    final RouteInformation routeInfo;

    RouteStepTask(TileMapControl owner, int step, RouteInformation routeInfo) {
        this.owner = owner;
        this.step = step;
        this.routeInfo = routeInfo;
    }

    public void run() {
        this.owner.centerOnLatLon(this.owner.gpsPosition.getLatitude(),
                this.owner.gpsPosition.getLongitude(), this.step);

        owner.showRouteBitmaps(true, this.routeInfo.getRouteID(), null,
                UiEngine.getInstance().getE2Helper().getCurrentColor(), "");
    }
}
