/*
 * Click handler that opens RouteOptionActivity from the plan-trip activity's context, passing the
 * activity's routeOptionKey as the nav_route_option_key extra; the clicked view itself is not
 * inspected.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.Intent;
import android.view.View;

class PlanTripOptionsClickListener implements View.OnClickListener {
    final PlanTripActivity activity;

    PlanTripOptionsClickListener(PlanTripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent nextIntent = new Intent(this.activity.context, RouteOptionActivity.class);
        nextIntent.putExtra("nav_route_option_key", this.activity.routeOptionKey);
        this.activity.startActivity(nextIntent);
    }
}
