/*
 * Named thread that, once started, dispatches request 8032 via UiEngine with the given
 * EventSearchRequest as the only argument, passing the list's progressDialogs as the handler.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;

class MovieRequestThread extends Thread
{
    final MovieResultList list;

    final EventSearchRequest request;

    MovieRequestThread(MovieResultList list, String threadName, EventSearchRequest request)
    {
        super(threadName);
        this.list = list;
        this.request = request;
    }

    public void run()
    {
        UiEngine.initialize(this.list).dispatch(8032, new Object[]{request}, this.list.progressDialogs);
    }
}
