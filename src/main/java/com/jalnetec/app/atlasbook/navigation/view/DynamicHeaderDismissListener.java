/*
 * Marks the SAR status as dismissed by the user, then refills the header as the dynamic header for
 * the trip given at construction.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.session.SarStatus;
import com.jalnetec.nb.navigation.ITrip;

class DynamicHeaderDismissListener implements View.OnClickListener {
    final DynamicHeaderView headerView;
    final ITrip trip;

    DynamicHeaderDismissListener(DynamicHeaderView dynamicHeaderView, ITrip trip) {
        this.headerView = dynamicHeaderView;
        this.trip = trip;
    }

    @Override
    public void onClick(View v) {
        // The status is recorded before the refill, so the header is rebuilt after the dismissal
        // is set.
        this.headerView.activity.getNavHandler().setSarStatus(SarStatus.SAR_DISMISSED_BY_USER);
        this.headerView.fillDynamicHeader(this.trip);
    }
}
