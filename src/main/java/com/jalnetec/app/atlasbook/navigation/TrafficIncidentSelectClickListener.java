/*
 * Click handler that returns the entry on the selector's current page to the caller. It puts the
 * detour start, and for wrapped items also the detour length, into a result intent, stores it with
 * result code -1 (RESULT_OK) and finishes the activity. A null entry shows the empty state instead
 * and leaves the activity open.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.Intent;
import android.view.View;

import com.jalnetec.app.atlasbook.navigation.util.TrafficItemWrapper;
import com.jalnetec.nb.data.TrafficIncidentPOI;

class TrafficIncidentSelectClickListener implements View.OnClickListener {
    final TrafficIncidentActivity activity;

    TrafficIncidentSelectClickListener(TrafficIncidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int selected = this.activity.selector.getCurrentPage();
        Object obj = this.activity.incidents.get(selected);
        if (obj == null) {
            this.activity.showEmptyState();
            return;
        }
        Intent intent = new Intent();
        // A TrafficIncidentPOI yields only its place's distance from the trip start; an object of
        // any other type yields an intent with no extras.
        if (obj instanceof TrafficIncidentPOI) {
            intent.putExtra("incident_detour_start", ((TrafficIncidentPOI) obj).getTrafficIncidentPlace().getDistanceFromStartOfTrip());
        } else if (obj instanceof TrafficItemWrapper) {
            TrafficItemWrapper tiw = (TrafficItemWrapper) obj;
            double startOffset = tiw.getStartOffset();
            double len = tiw.getLength();
            intent.putExtra("incident_detour_start", startOffset);
            intent.putExtra("incident_detour_length", len);
        }
        this.activity.resultIntent = intent;
        this.activity.resultCode = -1;
        this.activity.finish();
    }
}
