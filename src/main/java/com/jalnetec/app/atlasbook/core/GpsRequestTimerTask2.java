package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.DebugLog;

/**
 * Timer body: runs only when the service has a condition set, then clears the route, searches,
 * cancels the pending location request and clears the timer.
 */
class GpsRequestTimerTask2
    implements Runnable
{

    final GpsRequestTimerTask owner;

    GpsRequestTimerTask2(GpsRequestTimerTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if(owner.controller.condition != null)
        {
            owner.controller.clearRoute();
            DebugLog.logMessage(this, (new StringBuilder()).append("[GpsRequestTimerTask][run]").append("Condition:").append(String.valueOf(owner.controller.condition)).toString());
            owner.controller.startupSuggestionSearch();
            UiEngine.getInstance().getLocationHelper().cancel(owner.controller);
            // The timer is cleared last, after the search has started and the location request is cancelled.
            owner.controller.clearTimer();
        }
    }
}
