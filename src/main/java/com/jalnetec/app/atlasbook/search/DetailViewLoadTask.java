package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.UiEngine;

/**
 * Dispatches action 8012 for the activity's cache key, with callbackHandler receiving the result.
 */
class DetailViewLoadTask implements Runnable {
    private final DetailViewActivity activity;

    DetailViewLoadTask(DetailViewActivity detailViewActivity) {
        activity = detailViewActivity;
    }

    @Override
    public void run() {
        UiEngine.initialize(activity).dispatch(8012,
                new Object[] { Integer.valueOf(activity.cacheKey) }, activity.callbackHandler);
    }

}
