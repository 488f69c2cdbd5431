/*
 * Posted by DetailStatusListener to the UI thread. It fills the activity's current screen only
 * when that child view's ID equals the listener's cacheIndex, so a result that arrives after the
 * user switches screens is dropped. A null child, as getChildAt returns for an index out of range,
 * also skips the fill.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.util.log.Logger;

class ScreenFillRunnable implements Runnable {

    final DetailStatusListener owner;

    ScreenFillRunnable(DetailStatusListener t) {
        this.owner = t;
    }

    @Override
    public void run() {
        View v = owner.activity.screenView.getChildAt(owner.activity.currentScreen);
        Logger.info(this, "fill screen: cacheIndex: " + owner.cacheIndex);
        if (v != null) {
            Logger.info(this, "fill screen: view.getId(): " + v.getId());
        }
        if (v != null && v.getId() == owner.cacheIndex) {
            DetailViewActivity.fillScreen(owner.activity, v, owner.cacheIndex);
        }
    }
}
