/*
 * Runnable posted to the provider's worker thread that stops the fixer's current fix request, if
 * the fixer remains.
 */
package com.jalnetec.pal.android.gps;

class StopFixTask implements Runnable {
    final GpsLocationProvider parent;

    StopFixTask(GpsLocationProvider p) {
        parent = p;
    }

    @Override
    public void run() {
        if (parent.fixer != null) {
            parent.fixer.stopLocationFix();
        }
    }
}
