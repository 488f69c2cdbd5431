/*
 * Chooses which detail load to dispatch for the activity's cache key: action 8012 when the cached
 * entry is marked as a local search, 8015 otherwise. callbackHandler receives the result either
 * way.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.UiEngine;

class DetailViewLocalSearchTask implements Runnable {
    private final DetailViewActivity activity;

    DetailViewLocalSearchTask(DetailViewActivity detailViewActivity) {
        activity = detailViewActivity;
    }

    @Override
    public void run() {
        // The entry must exist and hold a Boolean under LOCAL_SEARCH, since unboxing a missing
        // value throws.
        boolean isLocalSearch = (Boolean) UiEngine.initialize(activity).getGaHelper().getEntry(
                activity.cacheKey).getAttribute("LOCAL_SEARCH");
        if (isLocalSearch) {
            UiEngine.initialize(activity).dispatch(
                    8012, new Object[] { Integer.valueOf(activity.cacheKey) },
                    activity.callbackHandler);
        } else {
            UiEngine.initialize(activity).dispatch(
                    8015,
                    new Object[] { Integer.valueOf(activity.cacheKey) }, activity.callbackHandler);
        }
    }

}
