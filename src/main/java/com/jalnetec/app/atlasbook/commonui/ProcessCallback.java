/*
 * GPS state callback. When GPS is off, it logs and asks the activity to show the location prompt.
 * When GPS is on, it runs the pending action once and clears it, doing nothing if none waits.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.app.atlasbook.core.location.GpsCallback;
import com.jalnetec.app.util.log.Logger;

class ProcessCallback
    implements GpsCallback
{

    public void onGpsDisabled()
    {
        Logger.debug(activity, "");
        activity.showLocationPrompt();
    }

    public void onGpsEnabled()
    {
        if(activity.pendingAction != null)
        {
            Logger.debug(activity, "");
            activity.pendingAction.run();
            activity.pendingAction = null;
        }
    }

    final BaseActivity activity;

    ProcessCallback(BaseActivity activity)
    {
        this.activity = activity;
    }
}
