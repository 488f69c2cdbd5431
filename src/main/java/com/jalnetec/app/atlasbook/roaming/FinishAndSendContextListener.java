/*
 * Dialog button handler that finishes the owning activity first. Then, if that activity came from
 * the startup screen and its extras carry a "context" string, it initializes UiEngine and forwards
 * that string to the App2App manager's handleUrl.
 */
package com.jalnetec.app.atlasbook.roaming;

import android.content.DialogInterface;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.core.UiEngine;

class FinishAndSendContextListener implements DialogInterface.OnClickListener {

    final RoamingPromptionActivity activity;

    FinishAndSendContextListener(RoamingPromptionActivity activity)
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
