package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.UiEngine;

/**
 * Dispatches action 8018 for the activity's cache key, with callbackHandler receiving the result.
 */
class DetailViewRefreshTask implements Runnable {
    private final DetailViewActivity activity;

    DetailViewRefreshTask(DetailViewActivity detailViewActivity) {
        activity = detailViewActivity;
    }

    @Override
    public void run() {
        UiEngine.initialize(activity).dispatch(8018,
                new Object[] { Integer.valueOf(activity.cacheKey) }, activity.callbackHandler);
    }
}
