/*
 * When run, dispatches request 8018 via UiEngine with the list's cache key as the only argument,
 * passing the list's searchDialogs as the handler.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.UiEngine;

class MovieListRequestRunnable
        implements Runnable
{
    final MovieResultList list;

    MovieListRequestRunnable(MovieResultList list)
    {
        this.list = list;
    }

    public void run()
    {
        UiEngine.initialize(this.list).dispatch(8018, new Object[]{Integer.valueOf(this.list.cacheKey)}, this.list.searchDialogs);
    }
}
