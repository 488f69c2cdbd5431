/*
 * Turns the signal-strength callback into a cache refresh. The key it receives is ignored, and
 * each call logs and then tells the activity to run notifyCacheChanged.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.SignalStrengthCallback;
import com.jalnetec.app.util.DebugLog;

class CacheChangeListener implements SignalStrengthCallback {
    final AbsResultListActivity activity;

    CacheChangeListener(AbsResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSignalStrength(int key) {
        DebugLog.debug(this, "notifyCacheChanged");
        activity.notifyCacheChanged();
    }
}
