/*
 * Opens the traffic incidents for one trip, captured at construction, from a route list header.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.util.NavIntentHelper;
import com.jalnetec.nb.navigation.ITrip;

class TrafficIncidentsClickListener implements View.OnClickListener {
    final RouteListHeaderView headerView;
    final ITrip trip;

    TrafficIncidentsClickListener(RouteListHeaderView routeListHeaderView, ITrip iTrip) {
        this.headerView = routeListHeaderView;
        this.trip = iTrip;
    }

    @Override
    public void onClick(View v) {
        // The header's activity must be a NavigationMainActivity, or the cast throws
        // ClassCastException; 0 and true are passed through as they are.
        NavIntentHelper.showTrafficIncidentsOnRoute((NavigationMainActivity) this.headerView.activity, 0, this.trip, true);
    }
}
