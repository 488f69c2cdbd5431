/*
 * Handles the positive button of the roaming error dialog: it closes the owning
 * RoamingPromptionActivity and, only when that activity was started from the startup screen with a
 * non-null "context" extra, passes that string to the App2App manager's handleUrl.
 */
package com.jalnetec.app.atlasbook.roaming;

import android.content.DialogInterface;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.core.UiEngine;

class ErrorYesListener implements DialogInterface.OnClickListener {
    final RoamingPromptionActivity activity;

    ErrorYesListener(RoamingPromptionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();

        if (activity.fromStartupScreen) {
            Bundle bundle = activity.getIntent().getExtras();
            String context = bundle.getString("context");
            if (context != null) {
                UiEngine ue = UiEngine.initialize(activity.getApplicationContext());
                ue.getApp2AppManager().handleUrl(context);
            }
        }
    }
}
