/*
 * Used by SingleSearchBox.searchNearby to send a nearby search off the UI thread. It makes the
 * same two dispatches as the keyword thread: 8064 with a new SearchStateRequest, then 8063 with
 * the request. The box's searchHandler receives the outcome.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.SearchRequest2;
import com.jalnetec.app.atlasbook.core.request.SearchStateRequest;

class BoxSearchThread extends Thread {
    final SearchRequest2 request;

    final SingleSearchBox searchBox;

    BoxSearchThread(SingleSearchBox box, String name, SearchRequest2 param) {
        super(name);
        this.searchBox = box;
        this.request = param;

    }

    @Override
    public void run() {
        UiEngine.initialize(searchBox.activity).dispatch(8064, new Object[] {
            new SearchStateRequest()
        }, null);
        UiEngine.initialize(searchBox.activity).dispatch(8063, new Object[] {
            request
        }, searchBox.searchHandler);
    }
}
