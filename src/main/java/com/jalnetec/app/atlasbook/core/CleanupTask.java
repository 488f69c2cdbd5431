/*
 * Runnable that clears both controller listeners, then calls cancelTimer and cancelPending with
 * null.
 */
package com.jalnetec.app.atlasbook.core;

class CleanupTask implements Runnable {
    final AtlasLocationController owner;

    CleanupTask(AtlasLocationController controller) {
        this.owner = controller;
    }

    @Override
    public void run() {
        this.owner.listener = null;
        this.owner.positionListener = null;
        this.owner.cancelTimer();
        this.owner.cancelPending(null);
    }
}
