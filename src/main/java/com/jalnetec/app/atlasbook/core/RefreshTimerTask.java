/*
 * On each timer run, sets the controller's needsRefresh flag before asking it for a location
 * update.
 */
package com.jalnetec.app.atlasbook.core;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    final AtlasLocationController owner;

    RefreshTimerTask(AtlasLocationController controller) {
        this.owner = controller;
    }

    @Override
    public void run() {
        this.owner.needsRefresh = true;
        this.owner.requestLocationUpdate();
    }
}
