/*
 * Switches the route selection screen between the map and list form of its current stage on each
 * click.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.session.RouteSelectionStage;

class ListToggleClickListener implements View.OnClickListener {
    final RouteTypeSelectorScreen screen;

    ListToggleClickListener(RouteTypeSelectorScreen routeTypeSelectorScreen) {
        this.screen = routeTypeSelectorScreen;
    }

    @Override
    public void onClick(View v) {
        // SELECT_ROUTE and SELECT_ROUTE_LIST swap with each other, as do DETOUR_COMPARE and
        // DETOUR_COMPARE_LIST, with one setScreenMode call per click.
        switch (this.screen.screenMode) {
            case SELECT_ROUTE:
                this.screen.setScreenMode(RouteSelectionStage.SELECT_ROUTE_LIST);
                return;
            case DETOUR_COMPARE:
                this.screen.setScreenMode(RouteSelectionStage.DETOUR_COMPARE_LIST);
                return;
            case SELECT_ROUTE_LIST:
                this.screen.setScreenMode(RouteSelectionStage.SELECT_ROUTE);
                return;
            case DETOUR_COMPARE_LIST:
                this.screen.setScreenMode(RouteSelectionStage.DETOUR_COMPARE);
                return;
            // Any other stage leaves the screen mode unchanged.
            default:
                return;
        }
    }
}
