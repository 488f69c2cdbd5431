package com.jalnetec.app.atlasbook.navigation.view;

/**
 * Turns on auto zoom, then zooms the map to fit, using the screen's touch and uncertain-mode
 * flags.
 */
class TripRefreshRunnable implements Runnable {
    final RouteSummaryMapListener owner;

    TripRefreshRunnable(RouteSummaryMapListener parent) {
        owner = parent;
    }

    @Override
    public void run() {
        // Auto zoom is enabled before the zoom to fit.
        owner.screen.tileMapView.getZoomController().setAutoZoom(true);
        owner.screen.tileMapView.getZoomController().zoomToFit(null, owner.screen.touchEnabled, owner.screen.uncertainMode, null);
    }
}
