/*
 * Sets the footer's traffic icon for the whole trip: 0.0 when the route has no traffic, otherwise
 * the trip delay percentage. It then requests a layout pass on the footer root.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.nb.navigation.ITrip;

/*
*************************************************************************
* Class name:
* NavigatorFooterTrafficTask
*
*
*************************************************************************
*/
class NavigatorFooterTrafficTask extends PurchaseHandler {
    /**
     * The reference of the outer class container
     */
    final NavigatorScreenFooterView footer;

    final ITrip              trip;

    NavigatorFooterTrafficTask(NavigatorScreenFooterView footer, ITrip adapterTrip) {
        this.footer = footer;
        this.trip = adapterTrip;
    }
    @Override
    public void execute() {
        // Route info is read when execute runs, not at construction, so the icon reflects the
        // trip's traffic at that moment.
        if (trip.getRouteInfo().hasNoTraffic()) {
            footer.updateTrafficIcon(0.0);
        } else {
            footer.updateTrafficIcon(trip.getRouteInfo().getTripDelayPercentage());
        }
        footer.rootView.requestLayout();
    }
}
