/*
 * Click handler for PlanTripActivity that reacts only to the preview button by starting a
 * plan_trip request; any other view id is logged as an error and ignored.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;

import com.jalnetec.app.util.DebugLog;
import com.alvedor.DROIDRAZR.R;

class PlanTripClickListener implements View.OnClickListener {
    final PlanTripActivity activity;

    PlanTripClickListener(PlanTripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_preview:
                // Disabling the button first keeps repeated taps from starting a second plan.
                this.activity.previewButton.setEnabled(false);
                this.activity.startPlanTrip("plan_trip");
                return;
            default:
                DebugLog.error(this, "Invaild view id");
                return;
        }
    }
}
