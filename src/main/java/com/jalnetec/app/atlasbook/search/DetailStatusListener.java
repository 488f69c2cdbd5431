/*
 * Listens for engine status for one detail screen, identified by cacheIndex, and as a Runnable
 * requests that screen's data. run dispatches command 8060 with the activity's cacheKey and this
 * index; requestRefresh dispatches 8061. A result triggers prepareScreen and a ScreenFillRunnable
 * on the UI thread only when its cache key is not -999, its pager exists and the index still
 * equals the activity's current screen; cancel, error and start are only logged.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.util.log.Logger;

class DetailStatusListener implements StatusCallback, Runnable {

    final DetailViewActivity activity;
    /**
     * Index of the screen this listener serves; it is compared with the activity's currentScreen
     * here and with child view IDs in ScreenFillRunnable.
     */
    int cacheIndex;

    public DetailStatusListener(DetailViewActivity a, int index) {
        this.activity = a;
        this.cacheIndex = index;
    }

    public void requestRefresh() {
        UiEngine e = UiEngine.getInstance();
        e.dispatch(8061, new Object[]{null}, this);
    }

    @Override
    public void handleStatus(int type, int status, Object[] extras) {
        Logger.info(this, "onStatusChanged: " + cacheIndex + "; " + status);
        switch (status) {
            case StatusCallback.STATUS_CANCELLED:
                Logger.info(this, "onStatusChanged(STATUS_CANCELED): " + cacheIndex);
                return;
            case StatusCallback.STATUS_ERROR:
                Logger.warn(this, "onStatusChanged(STATUS_ERROR): " + cacheIndex);
                return;
            case StatusCallback.STATUS_START:
                Logger.info(this, "onStatusChanged(STATUS_START): " + cacheIndex);
                return;
            case StatusCallback.STATUS_RESULT:
                Logger.info(this, "onStatusChanged(STATUS_GET_RESULT): " + cacheIndex);
                // The CacheHandle is read from the second slot, so result status must carry at
                // least two extras.
                CacheHandle cache = (CacheHandle) extras[1];
                int cacheKey = cache.getCacheKey();
                if (cacheKey != -999) {
                    UiEngine e = UiEngine.initialize(activity);
                    SearchResultPager pager = e.getGaHelper().getEntry(cacheKey);
                    if (pager != null) {
                        Logger.info(this, "currentScreen: " + activity.currentScreen);
                        // The user may have moved to another screen while the request ran, in
                        // which case the result is not drawn.
                        if (cacheIndex == activity.currentScreen) {
                            activity.prepareScreen(cacheIndex);
                            // The fill is posted through runOnUiThread so that view changes happen
                            // on the UI thread.
                            activity.runOnUiThread(new ScreenFillRunnable(this));
                        }
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void run() {
        // This listener is passed as the callback, so the data for this screen comes back through
        // handleStatus.
        UiEngine.getInstance().dispatch(8060,
                new Object[]{Integer.valueOf(activity.cacheKey), Integer.valueOf(cacheIndex)},
                this);
    }
}
