/*
 * Forwards a lookup's outcome to the wrapped listener under request code 108, whatever code came
 * in, and falls back to the stored location when the lookup fails.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

class LocationResultForwarder implements StatusCallback {
    final MapTileManager tileManager;
    final StatusCallback resultListener;
    final Location location;

    LocationResultForwarder(MapTileManager tileManager, StatusCallback resultListener, Location location) {
        this.tileManager = tileManager;
        this.resultListener = resultListener;
        this.location = location;
    }

    @Override
    public void handleStatus(int requestCode, int status, Object[] data) {
        // A result passes its data through unchanged. An error or timeout becomes a result holding
        // the stored location. A cancellation passes on with no data. Any other status is dropped.
        if (status == StatusCallback.STATUS_RESULT) {
            this.resultListener.handleStatus(108, status, data);
        } else if (status == StatusCallback.STATUS_ERROR || status == StatusCallback.STATUS_TIMEOUT) {
            this.resultListener.handleStatus(108, StatusCallback.STATUS_RESULT, new Object[]{this.location});
        } else if (status == StatusCallback.STATUS_CANCELLED) {
            this.resultListener.handleStatus(108, StatusCallback.STATUS_CANCELLED, null);
        }
    }
}
