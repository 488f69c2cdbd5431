/*
 * Acts on the route chosen on the selection screen, picked by the nav handler's route index from
 * the screen's trip list. In the detour compare stages it resumes navigation or starts a detour
 * comparison; in any other stage it passes the trip to onTripSelected.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.session.RouteSelectionStage;
import com.jalnetec.nb.navigation.ITrip;

import java.util.Vector;

class RouteSelectClickListener implements View.OnClickListener {
    final RouteTypeSelectorScreen screen;

    RouteSelectClickListener(RouteTypeSelectorScreen routeTypeSelectorScreen) {
        this.screen = routeTypeSelectorScreen;
    }

    @Override
    public void onClick(View v) {
        // Touch is turned off before any branch, even when the click then does nothing because the
        // trip list is empty.
        this.screen.touchEnabled = false;
        if (this.screen.screenMode == RouteSelectionStage.DETOUR_COMPARE || this.screen.screenMode == RouteSelectionStage.DETOUR_COMPARE_LIST) {
            // Route index 0 resumes navigation without reading the trip list.
            if (this.screen.activity.getNavHandler().getRouteIndex() == 0) {
                this.screen.activity.resumeNavigation();
                return;
            }
            Vector trips = this.screen.getTrips();
            if (trips != null && !trips.isEmpty()) {
                this.screen.activity.startDetourCompare((ITrip) trips.get(this.screen.activity.getNavHandler().getRouteIndex()));
                return;
            }
            return;
        }
        // A null or empty trip list leaves nothing to select, so the click only disables touch.
        if (!(this.screen.getTrips() == null || this.screen.getTrips().isEmpty())) {
            this.screen.activity.onTripSelected((ITrip) this.screen.getTrips().get(this.screen.activity.getNavHandler().getRouteIndex()));
        }
    }
}
