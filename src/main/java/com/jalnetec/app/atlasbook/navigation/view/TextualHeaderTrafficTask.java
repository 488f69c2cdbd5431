/*
 * Sets the textual header's traffic icon to 0.0 when the trip's route has no traffic, otherwise to
 * the trip delay percentage. Unlike the footer tasks, it requests no layout pass afterwards.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.nb.navigation.ITrip;

/*
*************************************************************************
* Class name:
* TextualHeaderTrafficTask
*
*
*************************************************************************
*/
class TextualHeaderTrafficTask extends PurchaseHandler {
    /**
     * The reference of the outer class container
     */
    final TextualHeaderView header;

    final ITrip              trip;

    TextualHeaderTrafficTask(TextualHeaderView hdr, ITrip adapterTrip) {
        header = hdr;
        this.trip = adapterTrip;
    }
    @Override
    public void execute() {
        if(trip.getRouteInfo().hasNoTraffic()) {
            this.header.setTrafficIcon(0.0);
        } else {
            this.header.setTrafficIcon(trip.getRouteInfo().getTripDelayPercentage());
        }
    }
}
