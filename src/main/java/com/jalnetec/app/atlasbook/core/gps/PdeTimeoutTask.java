package com.jalnetec.app.atlasbook.core.gps;

import com.jalnetec.app.util.log.Logger;

import java.util.TimerTask;

/**
 * The task to notify PdeRequestThread if there has been no update from PDE
 *
 */
class PdeTimeoutTask extends TimerTask {
    /**
     * Ends the request by calling onPdeFailure when the timer fires, i.e. when the PDE did not
     * reply in time.
     */
    final PdeRequestThread thread;

    PdeTimeoutTask(PdeRequestThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        Logger.error(this, "did not hear back from PDE within 30s");
        thread.onPdeFailure();
    }
}
