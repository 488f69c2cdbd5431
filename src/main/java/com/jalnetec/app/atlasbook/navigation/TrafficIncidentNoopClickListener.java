/*
 * Dialog button handler with an empty onClick, for a button that needs no action beyond whatever
 * closing the dialog does on its own.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

class TrafficIncidentNoopClickListener implements DialogInterface.OnClickListener {
    final TrafficIncidentActivity activity;

    TrafficIncidentNoopClickListener(TrafficIncidentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
