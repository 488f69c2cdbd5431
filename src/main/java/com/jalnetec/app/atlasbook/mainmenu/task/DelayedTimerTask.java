/*
 * Timer job base tied to an AsyncSyncTask; run delegates to runDelayed and logs any Exception
 * message instead of letting it reach the Timer thread.
 */
package com.jalnetec.app.atlasbook.mainmenu.task;

import com.jalnetec.app.util.log.Logger;

import java.util.TimerTask;

abstract class DelayedTimerTask extends TimerTask {

    final AsyncSyncTask owner;

    DelayedTimerTask(AsyncSyncTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            runDelayed();
        } catch (Exception ex) {
            Logger.error(this, ex.getMessage());
        }
    }

    public abstract void runDelayed();
}
