/*
 * Handles a tap on a route-list maneuver entry. It first sends command 7012 with -1. If the trip
 * has a current maneuver, it searches forward for the first significant maneuver and asks the
 * navigation screen to handle a reroute request for it. With a negative current maneuver number,
 * the activity's navigation screen is refreshed instead.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.view.View;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.screens.ManeuverRequest;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.navigation.ITrip;

class RouteListManeuverClickListener implements View.OnClickListener {
    final RouteListScreen screen;

    final Context context;

    final ITrip trip;

    RouteListManeuverClickListener(RouteListScreen routeListScreen, Context context, ITrip trip) {
        this.screen = routeListScreen;
        this.context = context;
        this.trip = trip;
    }

    @Override
    public void onClick(View v) {
        // The command is sent before any check, so it goes out even when the search finds nothing.
        TripUtils.sendCommand7012(this.context, -1);
        int mnvrCount = this.trip.getRouteInfo().getManeuverCount();
        int currManeuverIndex = this.trip.getNavigationState().getCurrManeuverNumber();
        // A negative current maneuver number skips the search and falls through to refreshView.
        if (currManeuverIndex >= 0) {
            boolean foundSigManeuver = false;
            int index = currManeuverIndex;
            // Scans from the current maneuver up to the last one. For example, with current 3 of 6
            // maneuvers and only 5 significant, indexes 3, 4 and 5 are checked and the request
            // gets 5 and 1005.
            do {
                if (this.trip.getRouteInfo().isSignificantManeuver(index)) {
                    foundSigManeuver = true;
                    ((NavigationMainActivity) this.screen.context).getNavScreen().handleAction(ManeuverRequest.startReroute((short) 5, (short) (index + 1000), (NavigationMainActivity) this.screen.context));
                    break;
                }
                index++;
            } while (index < mnvrCount);
            // When no maneuver is significant, an error is logged and neither a request nor a
            // refresh follows.
            if (!foundSigManeuver) {
                Logger.error(this, "No significant maneuver found after index:" + this.trip.getNavigationState().getCurrManeuverNumber());
                return;
            }
            return;
        }
        ((NavigationMainActivity) this.context).getNavScreen().refreshView();
    }
}
