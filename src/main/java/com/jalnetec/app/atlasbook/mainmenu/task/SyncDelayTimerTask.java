/*
 * First delayed step of AsyncSyncTask, fired 5000 ms after prepare. With an activity it makes sure
 * the activity helper is started, starts a session, then stores a new timer on the task that runs
 * EcmSyncTimerTask 1500 ms later, handing over the queue. Without an activity it only logs.
 */
package com.jalnetec.app.atlasbook.mainmenu.task;

import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.mainmenu.TaskQueue;
import com.jalnetec.app.util.log.Logger;

import java.util.Timer;

class SyncDelayTimerTask extends DelayedTimerTask {

    final AsyncSyncTask syncTask;
    final TaskQueue finishTask;
    SyncDelayTimerTask(AsyncSyncTask syncTask, TaskQueue finishTask) {
        super(syncTask);
        this.syncTask = syncTask;
        this.finishTask = finishTask;
    }

    @Override
    public void runDelayed() {

        MainViewActivity activity = syncTask.getContext();
        if (activity == null) {
            Logger.error(syncTask, "[prepare]activity is null!");
        } else {
            activity.getActivityHelper().ensureStarted();
            activity.getActivityHelper().startSession();

            syncTask.syncTimer = new Timer("eCMSyncTimer");
            syncTask.syncTimer.schedule(new EcmSyncTimerTask(this), 1500);
        }
    }
}
