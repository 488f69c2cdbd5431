/*
 * Second delayed step of AsyncSyncTask: it enqueues a fresh EcmSyncTask with the task manager,
 * then sets the owner to status 3 and processes its queue.
 */
package com.jalnetec.app.atlasbook.mainmenu.task;

import com.jalnetec.app.atlasbook.core.UiEngine;

class EcmSyncTimerTask extends DelayedTimerTask {

    final SyncDelayTimerTask delayTask;
    EcmSyncTimerTask(SyncDelayTimerTask delayTask) {
        super(delayTask.syncTask);
        this.delayTask = delayTask;
    }

    @Override
    public void runDelayed() {
        UiEngine.getInstance().getTaskManager().enqueue(new EcmSyncTask());
        delayTask.syncTask.setStatus(3);
        delayTask.finishTask.processQueue();
    }
}
