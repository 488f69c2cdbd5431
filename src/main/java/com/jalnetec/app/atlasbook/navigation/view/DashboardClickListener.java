/*
 * Click handler for the dashboard view: it calls TripUtils.sendCommand7012 with the screen's
 * activity and -1, but only while no route is active.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.atlasbook.core.UiEngine;
import android.view.View;

import com.jalnetec.app.atlasbook.navigation.util.TripUtils;

class DashboardClickListener implements View.OnClickListener {
    final DashboardNavigatorScreen screen;

    DashboardClickListener(DashboardNavigatorScreen dashboardNavigatorScreen) {
        this.screen = dashboardNavigatorScreen;
    }

    @Override
    public void onClick(View v) {
        // The route state is read from UiEngine on every click, so a click during an active route
        // does nothing.
        if (!UiEngine.getInstance().getNavigationState().isRouteActive()) {
            TripUtils.sendCommand7012(this.screen.activity, -1);
        }
    }
}
