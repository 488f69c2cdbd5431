package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.CacheListener;
import com.jalnetec.app.util.DebugLog;

/**
 * Passes cache change events on to the activity.
 */
class CacheChangeListener implements CacheListener {
    final AbsResultListActivity activity;

    CacheChangeListener(AbsResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCacheChanged(int key) {
        DebugLog.debug(this, "notifyCacheChanged");
        activity.notifyCacheChanged();
    }
}
