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
            // Tries to report user activity before setting the flag, so the display turns on and
            // the idle timer restarts now; this needs a permission that ordinary apps do not hold.
            try {
                powerManager.userActivity(SystemClock.uptimeMillis(), false);
            } catch (SecurityException e) {
                // Setting the flag below still keeps the screen on.
            }
            owner.tileMapView.setKeepScreenOn(true);
        } else {
            owner.tileMapView.setKeepScreenOn(false);
        }
    }
}
