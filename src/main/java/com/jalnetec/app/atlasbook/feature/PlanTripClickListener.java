/*
 * When the button is clicked, starts a plan_trip directions session towards the activity's nearest
 * place.
 */
package com.jalnetec.app.atlasbook.feature;

import android.view.View;

import com.jalnetec.app.atlasbook.core.SessionManager;

class PlanTripClickListener implements View.OnClickListener {
    final BundlePriceListActivity activity;

    PlanTripClickListener(BundlePriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Before a nearest place is known, the click is ignored. Otherwise the route options key,
        // the fixed byte 4 and the route-type selector flag are passed through unchanged.
        if (activity.nearestPlace != null) {
            SessionManager.getInstance().startDirectionsSession(activity, null,
                     activity.nearestPlace, "plan_trip", activity.routeOptionsKey, (byte) 4,
                     activity.routeTypeSelectorEnabled);
        }
    }
}
