/*
 * Runnable that pushes the owner's showTask back by 3000 ms each time it runs.
 */
package com.jalnetec.ui.tilemap.android;

class ReschedulePanelTask implements Runnable {
    final ZoomSeekBarController owner;

    ReschedulePanelTask(final ZoomSeekBarController owner) {
        super();
        this.owner = owner;
    }

    public void run() {
        // re-schedule
        this.owner.handler.removeCallbacks(this.owner.showTask);
        // The pending showTask is removed first, so only one copy is queued, and it runs 3000 ms
        // after the latest call.
        this.owner.handler.postDelayed(this.owner.showTask, 3000);
    }
}
