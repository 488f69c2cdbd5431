/*
 * Polls for server messages on a timer. start reads the period from settings and schedules
 * TimeoutTask to run at once and then at that interval, and cancel stops the timer.
 * checkAndAddEvent retires the first CityUpdateFlow in the task snapshot and enqueues a new one.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.mainmenu.ActivityTask;
import com.jalnetec.app.atlasbook.mainmenu.task.CityUpdateFlow;
import com.jalnetec.app.util.DebugLog;

import java.util.List;
import java.util.Timer;

public class ServerMessagePoller
{

    private Timer timer;

    public ServerMessagePoller()
    {
    }

    private long getPeriod()
    {
        String periodStr = AppSettings.getInstance(UiEngine.getInstance().getContext()).getServerMessagePeriod();
        DebugLog.debug(this, "[getPeriod]periodType:" + periodStr);

        // The stored string must be a decimal number of milliseconds; a non-numeric value makes
        // Long.valueOf throw NumberFormatException out of start.
        return Long.valueOf(periodStr).longValue();
    }

    public void start()
    {

        long period = getPeriod();
        DebugLog.debug(this, "[start]period:" + period);

        timer = new Timer("serverMessageTimer");

        // Timer.schedule needs a positive period, so a stored value of 0 or less throws
        // IllegalArgumentException.
        timer.schedule(new TimeoutTask(this), 0, period);
    }

    protected void checkAndAddEvent()
    {
        DebugLog.debug(this, "[checkAndAddEvent]");

        for(ActivityTask task : (List<ActivityTask>) UiEngine.initialize(UiEngine.getInstance().getContext()).getTaskManager().snapshot())
        {
            if(task instanceof CityUpdateFlow)
            {
                DebugLog.debug(this,
                        "[checkAndAddEvent]ServerMessageEvent Exist and status is:" + task.getStatus());
                // 5 is the finished status
                if(task.getStatus() < 5)
                {
                    ((CityUpdateFlow)task).cancel(UiEngine.getInstance().getTaskManager());
                }
                // The task is marked 5 even if it was already finished, and only the first match
                // is handled.
                task.setStatus(5);
                break;
            }

        }

        DebugLog.debug(this, "[checkAndAddEvent] add ServerMessageEvent");
        UiEngine.getInstance().getTaskManager().enqueue(new CityUpdateFlow());
    }

    public void cancel()
    {
        DebugLog.debug(this, "[cancel]");
        // Does nothing if start was never called.
        if(timer != null)
        {
            timer.cancel();
        }
    }
}
