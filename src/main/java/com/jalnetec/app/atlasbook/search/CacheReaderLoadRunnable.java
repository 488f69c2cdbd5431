/*
 * Runnable that reloads results for an AbsCacheReaderActivity. It moves the cached results under
 * the activity's cache key and stores element 4 of advancePage's array as the current page. It
 * then asks the activity to show the pager.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;

class CacheReaderLoadRunnable implements Runnable {
    final AbsCacheReaderActivity activity;
    final SearchResultPager request;

    CacheReaderLoadRunnable(AbsCacheReaderActivity window, SearchResultPager page) {
        this.activity = window;
        this.request = page;
    }

    @Override
    public void run() {
        UiEngine.getInstance().getGaHelper().moveResults(activity.cacheKey);
        activity.currentPage = request.advancePage()[4];
        activity.showResults(request);
    }
}
