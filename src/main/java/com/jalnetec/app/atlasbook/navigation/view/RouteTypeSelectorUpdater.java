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
        // Reads the route index at run time, so the tab of the latest selection is clicked, which
        // draws its route and bubbles.
        this.screen.tabsHeader.clickTab(this.screen.activity.getNavHandler().getRouteIndex());
    }
}
