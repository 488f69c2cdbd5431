/*
 * Forwards a dashboard click to TripUtils.sendCommand7012 with the screen's activity and -1, the
 * value the look-ahead listeners send outside mode 2.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.util.TripUtils;

class DashboardNavigatorClickListener2 implements View.OnClickListener {
    final DashboardNavigatorScreen screen;

    DashboardNavigatorClickListener2(DashboardNavigatorScreen dashboardNavigatorScreen) {
        this.screen = dashboardNavigatorScreen;
    }

    @Override
    public void onClick(View v) {
        TripUtils.sendCommand7012(this.screen.activity, -1);
    }
}
