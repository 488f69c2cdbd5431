/*
 * Background thread that sends a prepared SearchRequest2 as action 8063 through the activity's
 * UiEngine, with searchCallback receiving the result.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.SearchRequest2;

class FindMySearchRequestThread extends Thread {
    private final FindMySearchActivity activity;
    private final SearchRequest2 request;

    FindMySearchRequestThread(FindMySearchActivity findMySearchActivity, String threadName,
            SearchRequest2 request) {
        super(threadName);
        activity = findMySearchActivity;
        this.request = request;
    }

    @Override
    public void run() {
        // confirmDialogs is pointed at the same handler before the request goes out.
        activity.confirmDialogs = activity.searchCallback;
        // Sets search source 12 (the place screen) on the passed request itself before it is sent.
        request.setSearchSource((byte) 12);
        UiEngine.initialize(activity).dispatch(8063, new Object[]
        {
            request
        }, activity.searchCallback);
    }

}
