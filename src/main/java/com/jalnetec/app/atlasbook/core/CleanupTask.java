package com.jalnetec.app.atlasbook.core;

class CleanupTask implements Runnable {
    final AtlasLocationController owner;

    CleanupTask(AtlasLocationController controller) {
        this.owner = controller;
    }

    /**
     * Clears the callback and data source before cancelling the follow-up and passing null on.
     */
    @Override
    public void run() {
        this.owner.statusCallback = null;
        this.owner.dataSource = null;
        this.owner.cancelFollowUp();
        AtlasLocationController.access$1800(this.owner, null);
    }
}
