/*
 * Dialog button handler that finishes the owning RoamingPromptionActivity and then ends the whole
 * process with System.exit(0), so nothing runs afterwards.
 */
package com.jalnetec.app.atlasbook.roaming;

import android.content.DialogInterface;

class ExitAppNoListener implements DialogInterface.OnClickListener {
    final RoamingPromptionActivity activity;

    ExitAppNoListener(RoamingPromptionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        System.exit(0);
    }

}
