/*
 * Dialog button handler that asks TrafficIncidentActivity to reload each time it is pressed; which
 * button fired is not checked.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

class TrafficIncidentRetryClickListener implements DialogInterface.OnClickListener {
    final TrafficIncidentActivity activity;

    TrafficIncidentRetryClickListener(TrafficIncidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.reload();
    }
}
