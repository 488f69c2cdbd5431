/*
 * Turns location callbacks into StatusCallback reports tagged with a fixed request id. Status
 * changes become either a plain status-0 report or an error carrying an NBException code, and each
 * new location is passed on as a result. The tile manager reference is stored but not used by
 * these methods.
 */
package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.nb.NBException;

class LocationCallbackAdapter implements LocationCallback {
    final MapTileManager tileManager;
    final StatusCallback resultListener;
    final int requestId;

    LocationCallbackAdapter(MapTileManager tileManager, StatusCallback resultListener, int requestId) {
        this.tileManager = tileManager;
        this.resultListener = resultListener;
        this.requestId = requestId;
    }

    @Override
    public final void onStatusChanged(int status) {
        // Mapping: 1 reports status 0 with no data; 2 is a general GPS error, 3 is location off,
        // and 4 or 5 is a timeout, each sent as STATUS_ERROR with data {0, ErrorResult}. Any other
        // value reports nothing.
        if (status == 1) {
            this.resultListener.handleStatus(this.requestId, 0, null);
        } else if (status == 2) {
            this.resultListener.handleStatus(this.requestId, StatusCallback.STATUS_ERROR, new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(NBException.NEGPS_GENERAL))});
        } else if (status == 3) {
            this.resultListener.handleStatus(this.requestId, StatusCallback.STATUS_ERROR, new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(NBException.NEGPS_LOCATION_OFF))});
        } else if (status == 4 || status == 5) {
            this.resultListener.handleStatus(this.requestId, StatusCallback.STATUS_ERROR, new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(NBException.NEGPS_TIMEOUT))});
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        this.resultListener.handleStatus(this.requestId, StatusCallback.STATUS_RESULT, new Object[]{location});
    }
}
