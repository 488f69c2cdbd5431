/*
 * TimerTask that ends a locate-me attempt: when it fires it logs, stops the location helper and
 * calls setCurrentLocation with both flags false.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import java.util.TimerTask;

import com.jalnetec.app.util.DebugLog;

class LocateMeTimeoutTask extends TimerTask {
    final MainMapController owner;

    LocateMeTimeoutTask(MainMapController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DebugLog.info(this,
                "locateMeTimerTask running, stop tracking");
        owner.locationHelper.stop();
        owner.setCurrentLocation(false, false);
    }
}
