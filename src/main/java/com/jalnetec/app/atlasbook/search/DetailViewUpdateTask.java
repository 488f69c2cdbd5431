package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.UiEngine;

/**
 * Dispatches action 8033 for the activity's cache key, with callbackHandler receiving the result.
 */
class DetailViewUpdateTask implements Runnable {
    private final DetailViewActivity activity;

    DetailViewUpdateTask(DetailViewActivity detailViewActivity) {
        activity = detailViewActivity;
    }

    @Override
    public void run() {
        UiEngine.initialize(activity).dispatch(8033,
                new Object[] { Integer.valueOf(activity.cacheKey) }, activity.callbackHandler);
    }
}
