/*
 * List item handler that passes the clicked position to
 * TrafficIncidentActivity.onIncidentSelected; the row view and row id are ignored, so the position
 * alone identifies the entry.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;
import android.widget.AdapterView;

class TrafficIncidentItemClickListener implements AdapterView.OnItemClickListener {
    final TrafficIncidentActivity activity;

    TrafficIncidentItemClickListener(TrafficIncidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.onIncidentSelected(position);
    }
}
