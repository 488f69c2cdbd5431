package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;

/**
 * Runnable that sets whether the map view keeps the screen on.
 */
class KeepScreenOnTask implements Runnable {
    final MainMapController owner;
    final boolean keepOn;

    KeepScreenOnTask(MainMapController owner, boolean keepOn) {
        this.owner = owner;
        this.keepOn = keepOn;
    }

    @Override
    public void run() {
        if (keepOn) {
            PowerManager powerManager = (PowerManager) owner.activity.getSystemService(Context.POWER_SERVICE);
            // Reports user activity before setting the flag, so the display turns on and the idle
            // timer restarts now.
            powerManager.userActivity(SystemClock.uptimeMillis(), false);
            owner.tileMapView.setKeepScreenOn(true);
        } else {
            owner.tileMapView.setKeepScreenOn(false);
        }
    }
}
