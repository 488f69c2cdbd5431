/*
 * Collects an event summary in two steps: a result status only records the cache key, and the
 * later complete status copies the cached items into a map and delivers it. Errors other than 4299
 * and 4277, and timeouts, deliver whatever the map holds. Delivery is skipped once the owning
 * EventSearch is cancelled; otherwise it publishes the map and then hands the stored location back
 * to the session.
 */
package com.jalnetec.app.atlasbook.core.search;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.searchdata.SearchResultItem;
import com.jalnetec.app.util.log.Logger;

import java.util.HashMap;
import java.util.Hashtable;

class SummaryListener implements StatusCallback {
    private Location location;
    final EventSearch owner;
    private HashMap results;
    /**
     * 0 means no key has arrived; the -999 result key is never stored.
     */
    private int cacheKey;

    SummaryListener(EventSearch owner) {
        this.owner = owner;
        this.results = new HashMap();
        this.cacheKey = 0;
    }

    /**
     * Copies pager items into results under their index keys, e.g. a cache of size 3 is read at
     * keys 0, 1 and 2, then clears the pager's command type from the cache.
     */
    private void loadCache() {
        if (this.cacheKey == 0) {
            Logger.debug(this, "CacheKey for EventSummary is 0");
            return;
        }
        SearchResultPager pager = UiEngine.getInstance().getGaHelper().getEntry(this.cacheKey);
        if (pager == null) {
            Logger.debug(this, "Cache is null for cache key:" + this.cacheKey);
            return;
        }
        Hashtable cache = pager.getResultCache();
        int len = cache.size();
        for (int i = 0; i < len; i++) {
            SearchResultItem result = (SearchResultItem) cache.get(i);
            this.results.put(i, result);
        }
        UiEngine.getInstance().getGaHelper().clearType(pager.getCommandType());
    }

    private void deliver() {
        if (!this.owner.cancelled) {
            if (this.owner.session.getListener() != null) {
                this.owner.session.getListener().handleStatus(this.owner.getSearchType(), StatusCallback.STATUS_RESULT, new Object[]{this.owner.query, this.results});
            }
            // The same map instance is sent to the listener and stored as the pending parameter.
            this.owner.session.putPendingParam(this.owner.query, this.results);
            this.owner.session.onLocationUpdate(this.location);
        }
    }

    public Location getLocation() {
        return this.location;
    }

    public void setLocation(Location l) {
        this.location = l;
    }

    @Override
    public void handleStatus(int command, int status, Object[] data) {
        switch (status) {
            case StatusCallback.STATUS_COMPLETE:
                loadCache();
                deliver();
                return;
            case StatusCallback.STATUS_ERROR:
                if (data != null && data.length > 1) {
                    ErrorResult errorResult = (ErrorResult) data[1];
                    // Error codes 4299 and 4277 show an error and stop, so no delivery or location
                    // update follows.
                    if (errorResult.getException().getErrorCode() == 4299 || errorResult.getException().getErrorCode() == 4277) {
                        UiEngine.getInstance().getGjHelper().showError(UiEngine.getInstance().getContext(), ErrorMessages.getErrorMessage(errorResult.getException()), errorResult.getException());
                        return;
                    }
                }
                deliver();
                return;
            // A timeout delivers without reading the cache.
            case StatusCallback.STATUS_TIMEOUT:
                deliver();
                return;
            case StatusCallback.STATUS_RESULT:
                int key = ((CacheHandle) data[1]).getCacheKey();
                if (key != -999) {
                    this.cacheKey = key;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
