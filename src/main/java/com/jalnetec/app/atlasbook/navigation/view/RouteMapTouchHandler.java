/*
 * Touch handler for the route selection map. A tap below the device map config's traffic zoom
 * finishes the pending zoom and pushes the resulting level to the zoom listener and zoom
 * controller. The end of a touch posts a TrafficIncidentCollector to the screen, and start,
 * failure and long-touch events are ignored.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.MotionEvent;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.NBException;
import com.jalnetec.ui.tilemap.android.TouchHandler;
import com.jalnetec.ui.tilemap.android.ZoomLevelListener;

class RouteMapTouchHandler implements TouchHandler {
    final RouteTypeSelectorScreen screen;

    RouteMapTouchHandler(RouteTypeSelectorScreen routeTypeSelectorScreen) {
        this.screen = routeTypeSelectorScreen;
    }

    @Override
    public void onStart() {
    }

    @Override
    public boolean onTap(MotionEvent event) {
        ZoomLevelListener zoomListener;
        int trafficLevel = UiEngine.getInstance().getBiHelper().getDeviceMapConfig().trafficZoom;
        // Example: with trafficZoom 10, a tap at zoom level 8 runs the sync, while at level 10 or
        // above it changes nothing.
        if (this.screen.tileMapView.getRenderer().getZoomLevel() < trafficLevel) {
            this.screen.tileMapView.getRenderer().finishZoom();
            zoomListener = this.screen.tileMapView.getRenderer().getZoomListener();
            // The zoom listener is optional, but the zoom controller is updated either way.
            if (zoomListener != null) {
                zoomListener.onLevelChanged(this.screen.tileMapView.getRenderer().getZoomLevel());
            }
            this.screen.tileMapView.getZoomController().setZoomProgress(this.screen.tileMapView.getRenderer().getZoomLevel());
        }
        // Taps are always reported as handled, whether or not the zoom was synced.
        return true;
    }

    @Override
    public void onFailure(int errorCode, NBException exception) {
    }

    @Override
    public void onLongTouch(MotionEvent event) {
    }

    @Override
    public void onEnd() {
        // Posting runs the collector later on the screen's message queue instead of inside the
        // touch callback.
        this.screen.post(new TrafficIncidentCollector(this));
    }
}
