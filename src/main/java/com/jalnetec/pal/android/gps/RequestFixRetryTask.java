/*
 * Runnable posted to the provider's worker thread that asks the fixer, if still present, for a
 * fix.
 */
package com.jalnetec.pal.android.gps;

class RequestFixRetryTask implements Runnable {
    final GpsLocationProvider parent;

    RequestFixRetryTask(GpsLocationProvider p) {
        parent = p;
    }

    @Override
    public void run() {
        if (parent.fixer != null) {
            parent.fixer.requestLocationFix();
        }
    }
}
