/*
 * Marks the SAR status as dismissed by the user, then refills the header as the maneuver header
 * for the trip given at construction.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.session.SarStatus;
import com.jalnetec.nb.navigation.ITrip;

class DynamicHeaderHideListener implements View.OnClickListener {
    final DynamicHeaderView headerView;
    final ITrip trip;

    DynamicHeaderHideListener(DynamicHeaderView dynamicHeaderView, ITrip trip) {
        this.headerView = dynamicHeaderView;
        this.trip = trip;
    }

    @Override
    public void onClick(View v) {
        // The status is set first, so the maneuver header is built after the dismissal is
        // recorded.
        this.headerView.activity.getNavHandler().setSarStatus(SarStatus.SAR_DISMISSED_BY_USER);
        this.headerView.fillManeuverHeader(this.trip);
    }
}
