/*
 * Menu task, disabled and at priority 4 by default, that delays a content sync. prepare starts a
 * timer whose job fires after 5000 ms, and that job later stores a second timer in syncTimer.
 * execute sets status 5 and processes the queue, and cancel stops both timers when they exist.
 */
package com.jalnetec.app.atlasbook.mainmenu.task;

import com.jalnetec.app.atlasbook.mainmenu.MenuStateBase;
import com.jalnetec.app.atlasbook.mainmenu.TaskQueue;
import com.jalnetec.app.util.log.Logger;

import java.util.Timer;

public class AsyncSyncTask extends MenuStateBase {
    private Timer startTimer;
    Timer syncTimer;
    public AsyncSyncTask() {
        setEnabled(false);
        setPriority(4);
    }

    @Override
    protected void prepare(TaskQueue finishTask) {
        Logger.debug(this, "[prepare]");

        startTimer = new Timer("asyncTasksTimer");
        startTimer.schedule(new SyncDelayTimerTask(this, finishTask), 5000);
    }

    @Override
    protected void execute(TaskQueue finishTask) {
        Logger.debug(this, "[start]");
        setStatus(5);
        finishTask.processQueue();
    }

    @Override
    public void cancel(TaskQueue finishTask) {
        Logger.debug(this, "[cancel]");
        super.cancel(finishTask);
        if (startTimer != null) {
            startTimer.cancel();
        }
        if (syncTimer != null) {
            syncTimer.cancel();
        }
    }
}
