/*
 * After a successful request for an airport result list, dispatches command 8043 with a
 * SearchCommand set to state 6, using this task as the status callback.
 */
package com.jalnetec.app.atlasbook.search;

import android.os.Handler;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.SearchCommand;

class AirportResultTask extends ResultListRequest {

    final AirportResultList list;

    AirportResultTask(AirportResultList l, Handler h) {
        super(l, h);
        this.list = l;
    }

    @Override
    protected void onSucceeded() {
        SearchCommand sc = new SearchCommand();
        sc.setState(6);
        UiEngine e = UiEngine.initialize(list);
        e.dispatch(8043, new Object[]{sc}, this);
    }
}
