package com.jalnetec.app.atlasbook.navigation.view;

/**
 * Refreshes the route view from the session's current route data each time it runs.
 */
class RouteTypeSelectorUpdater implements Runnable {
    final RouteTypeSelectorScreen screen;

    RouteTypeSelectorUpdater(RouteTypeSelectorScreen routeTypeSelectorScreen) {
        this.screen = routeTypeSelectorScreen;
    }

    @Override
    public void run() {
        // Reads route data at run time, not at construction, so it always shows the latest session
        // data.
        this.screen.routeView.update(this.screen.activity.getNavController().getRouteData());
    }
}
