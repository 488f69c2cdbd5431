package com.jalnetec.app.atlasbook.core;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.location.LocationCallback;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.nb.NBException;

class LocationCallbackAdapter implements LocationCallback {
    final MapTileManager this$0;
    final StatusCallback val$resultListener;
    final int val$requestId;

    LocationCallbackAdapter(MapTileManager tilemapcontroller, StatusCallback detector, int i) {
        this.this$0 = tilemapcontroller;
        this.val$resultListener = detector;
        this.val$requestId = i;
    }

    /**
     * Same mapping as the other location callbacks: 1 reports progress, 2/3/4-5 report failure
     * with 1001/1012/1002, and anything else is ignored.
     */
    @Override
    public final void onStatusChanged(int status) {
        if (status == 1) {
            this.val$resultListener.handleStatus(this.val$requestId, 0, null);
        } else if (status == 2) {
            this.val$resultListener.handleStatus(this.val$requestId, 3, new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(1001))});
        } else if (status == 3) {
            this.val$resultListener.handleStatus(this.val$requestId, 3, new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(1012))});
        } else if (status == 4 || status == 5) {
            this.val$resultListener.handleStatus(this.val$requestId, 3, new Object[]{Integer.valueOf(0), new ErrorResult(new NBException(1002))});
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        this.val$resultListener.handleStatus(this.val$requestId, 6, new Object[]{location});
    }
}
