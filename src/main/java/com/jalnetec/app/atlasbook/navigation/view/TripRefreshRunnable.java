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
        // The map is zoomed to fit the whole route.
        owner.screen.mapView.getRenderer().showRouteOverview(owner.screen.trip.getRouteInfo());
    }
}
