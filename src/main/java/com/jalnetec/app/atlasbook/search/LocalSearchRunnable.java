/*
 * Runnable that re-dispatches a search for the gas list's cache key. It uses dispatch code 8012
 * when the cached entry's LOCAL_SEARCH attribute is true and 8015 otherwise.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.UiEngine;

class LocalSearchRunnable implements Runnable {
    final GasResultList list;

    LocalSearchRunnable(GasResultList window) {
        this.list = window;
    }

    @Override
    public void run() {

        // The attribute is cast and unboxed directly, so an entry without LOCAL_SEARCH throws
        // rather than falling to the else branch.
        if ((Boolean) UiEngine.initialize(list).getGaHelper().getEntry(list.cacheKey)
                .getAttribute("LOCAL_SEARCH")) {
            UiEngine.initialize(list).dispatch(
                    8012,
                    new Object[] {list.cacheKey}, list.gasDialogs);
        } else {
            UiEngine.initialize(list).dispatch(
                    8015,
                    new Object[] {list.cacheKey}, list.gasDialogs);
        }

    }
}
