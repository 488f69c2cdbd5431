/*
 * Sends a search from a background thread. run first dispatches a new SearchStateRequest under
 * code 8064 with no receiver, then dispatches the stored request under code 8063 with the
 * activity's keywordSearchTask as receiver.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.SearchRequest2;
import com.jalnetec.app.atlasbook.core.request.SearchStateRequest;

/**
 * Keyword search thread sends the search request to server in a separated
 * thread.
 */
class ActivitySearchThread extends Thread {

    final SingleSearchActivity activity;

    final SearchRequest2 request;

    ActivitySearchThread(SingleSearchActivity activity, String name, SearchRequest2 param) {
        super(name);
        this.activity = activity;
        request = param;

    }

    @Override
    public void run() {
        // The state request is dispatched before the search request, so on this thread it always
        // goes out first.
        UiEngine.initialize(activity).dispatch(8064, new Object[] {
            new SearchStateRequest()
        }, null);
        UiEngine.initialize(activity).dispatch(8063, new Object[] {
            request
        }, activity.keywordSearchTask);
    }
}
