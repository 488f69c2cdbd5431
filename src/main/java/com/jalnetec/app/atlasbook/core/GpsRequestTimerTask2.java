package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.util.DebugLog;

/**
 * Timer body: runs only when the service has a condition set, then clears the route, searches,
 * refreshes location and clears the timer.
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
            UiEngine.getInstance().getLocationHelper().refresh();
            // The timer is cleared last, after the search and location refresh have started.
            owner.controller.clearTimer();
        }
    }
}
