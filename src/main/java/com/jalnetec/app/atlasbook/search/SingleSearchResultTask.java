/*
 * Replaces BusinessResultTask's empty success hook: after a successful request it dispatches 8065
 * with a SearchStateRequest at state 6, using this task as the callback.
 */
package com.jalnetec.app.atlasbook.search;

import android.os.Handler;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.SearchStateRequest;

class SingleSearchResultTask extends BusinessResultTask {

    final SingleSearchResultList singleList;

    SingleSearchResultTask(SingleSearchResultList l, Handler h) {
        super(l, h);
        this.singleList = l;
    }

    @Override
    protected void onSucceeded() {
        SearchStateRequest ssr = new SearchStateRequest();
        ssr.setState(6);
        UiEngine e = UiEngine.initialize(singleList);
        e.dispatch(8065, new Object[]{ssr}, this);
    }
}
