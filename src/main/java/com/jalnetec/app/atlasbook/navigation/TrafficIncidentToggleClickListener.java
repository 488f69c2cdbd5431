/*
 * Toggle handler that calls applyFilter(false) when the activity's filterMode is 0 and
 * applyFilter(true) for any other value, so the choice depends only on the mode read at click
 * time.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;

class TrafficIncidentToggleClickListener implements View.OnClickListener {
    final TrafficIncidentActivity activity;

    TrafficIncidentToggleClickListener(TrafficIncidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.filterMode == 0) {
            this.activity.applyFilter(false);
        } else {
            this.activity.applyFilter(true);
        }
    }
}
