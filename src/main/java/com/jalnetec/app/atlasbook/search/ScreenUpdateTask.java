/*
 * Runnable that applies loaded detail data and its tag to one screen of the detail activity, but
 * only while that screen is still the current one.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

class ScreenUpdateTask implements Runnable {
    private final PoiDetailCallback poiDetailCallback;
    private final byte[] data;
    private final String tag;

    ScreenUpdateTask(PoiDetailCallback poiDetailCallback, byte[] data, String tag) {
        this.poiDetailCallback = poiDetailCallback;
        this.data = data;
        this.tag = tag;
    }

    @Override
    public void run() {
        if ((this.poiDetailCallback.position == this.poiDetailCallback.activity.currentScreen)) {
            View view = this.poiDetailCallback.activity.screenView.getChildAt(this.poiDetailCallback.position);
            // The child at that index must also carry the position as its id, so data for a screen
            // that has since changed is dropped.
            if (view != null && view.getId() == this.poiDetailCallback.position) {
                this.poiDetailCallback.activity.bindScreenData(view, this.poiDetailCallback.position, data, tag);
            }
        }
    }
}
