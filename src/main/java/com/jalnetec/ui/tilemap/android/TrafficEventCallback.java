/*
 * Tracks a traffic incident request for the owner's controller. The start and complete statuses
 * set and clear zoomedIn. An error or a timeout sets cacheKey to -999 and logs the failure, and a
 * result shows incidents for the returned cache key.
 */
package com.jalnetec.ui.tilemap.android;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.util.DebugLog;

class TrafficEventCallback implements StatusCallback {
    final NearbyQueryTask owner;

    TrafficEventCallback(NearbyQueryTask owner) {
        this.owner = owner;
    }

    @Override
    public void handleStatus(int reqId, int status, Object[] objects) {
        switch (status) {
            case StatusCallback.STATUS_COMPLETE:
                this.owner.controller.zoomedIn = false;
                break;
            case StatusCallback.STATUS_ERROR:
                // The error and timeout branches do the same thing and differ only in the logged
                // text.
                this.owner.controller.cacheKey = -999;
                DebugLog.error("tilemap", "request traffic incidents error");
                break;
            case StatusCallback.STATUS_START:
                this.owner.controller.zoomedIn = true;
                break;
            case StatusCallback.STATUS_TIMEOUT:
                this.owner.controller.cacheKey = -999;
                DebugLog.error("tilemap", "request traffic incidents time out");
                break;
            case StatusCallback.STATUS_RESULT:
                // The cache handle is expected at index 1 of objects.
                this.owner.controller.showIncidentsForCache(
                        ((CacheHandle) objects[1]).getCacheKey());
                break;
        }
    }
}
