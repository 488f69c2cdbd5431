/*
 * When run, dispatches code 8033 with the theater list's cache key. The list's dialogs object is
 * the listener for the outcome.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.UiEngine;

class TheaterRequestRunnable implements Runnable {
    final TheaterResultList resultList;

    TheaterRequestRunnable(TheaterResultList resultList) {
        this.resultList = resultList;
    }

    @Override
    public void run() {
        UiEngine.initialize(resultList).dispatch(8033, new Object[] {
            Integer.valueOf(resultList.cacheKey)
        }, resultList.dialogs);
    }
}
