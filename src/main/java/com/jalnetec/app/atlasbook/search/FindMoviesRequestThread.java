package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;

/**
 * Named background thread that dispatches the movie search; results go to the dialog factory.
 */
class FindMoviesRequestThread extends Thread {
    final FindMoviesView view;

    final EventSearchRequest request;

    FindMoviesRequestThread(FindMoviesView findmoviesview, String s, EventSearchRequest eventsearchrequest) {
        super(s);
        view = findmoviesview;
        request = eventsearchrequest;
    }

    @Override
    public void run() {
        UiEngine.initialize(view).dispatch(8035, new Object[] {
            request
        }, view.dialogFactory);
    }
}
