/*
 * Acknowledge-button handler with the same effect as ExitAppNoListener: it finishes the owning
 * activity, then terminates the process with exit status zero.
 */
package com.jalnetec.app.atlasbook.roaming;

import android.content.DialogInterface;

class ExitAppOkListener implements DialogInterface.OnClickListener {

    final RoamingPromptionActivity activity;

    ExitAppOkListener(RoamingPromptionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
        System.exit(0);
    }
}
