/*
 * Dispatches one event search request under code 8035 on its own named thread. The view's
 * dialogFactory is the listener for the outcome.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;

class FindMoviesRequestThread extends Thread {
    final FindMoviesView view;

    final EventSearchRequest request;

    FindMoviesRequestThread(FindMoviesView view, String threadName, EventSearchRequest request) {
        super(threadName);
        this.view = view;
        this.request = request;
    }

    @Override
    public void run() {
        UiEngine.initialize(view).dispatch(8035, new Object[] {
            request
        }, view.dialogFactory);
    }
}
