/*
 * When run, dispatches request 8012 via UiEngine with the list's cache key as the only argument,
 * passing the list's controller as the handler.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.UiEngine;

class BusinessListRequestRunnable
        implements Runnable
{
    final BusinessResultList list;

    BusinessListRequestRunnable(BusinessResultList list)
    {
        this.list = list;
    }

    public void run()
    {
        UiEngine.initialize(this.list).dispatch(8012, new Object[]{Integer.valueOf(this.list.cacheKey)}, this.list.controller);
    }
}
