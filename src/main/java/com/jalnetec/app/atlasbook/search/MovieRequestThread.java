package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;

/**
 * Named worker thread that sends request 8032 for the given event search. Replies go to the list's
 * progress dialog handler.
 */
class MovieRequestThread extends Thread
{
    final MovieResultList list;

    final EventSearchRequest key;

    MovieRequestThread(MovieResultList paramMovieResultList, String paramString, EventSearchRequest arg)
    {
        super(paramString);
        this.list = paramMovieResultList;
        this.key = arg;
    }

    public void run()
    {
        UiEngine.initialize(this.list).dispatch(8032, new Object[]{key}, this.list.progressDialogs);
    }
}
