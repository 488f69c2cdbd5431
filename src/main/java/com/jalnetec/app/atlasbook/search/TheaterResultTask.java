/*
 * Request task for the theater list. When its request succeeds, it dispatches a follow-up
 * TypedRequest of type 1008 with state 6 through the UiEngine under code 8042, passing itself as
 * the callback.
 */
package com.jalnetec.app.atlasbook.search;

import android.os.Handler;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.TypedRequest;

class TheaterResultTask extends ResultListRequest {
    final TheaterResultList resultList;

    TheaterResultTask(TheaterResultList theaterResultList, Handler h) {
        super(theaterResultList, h);
        resultList = theaterResultList;
    }

    @Override
    protected void onSucceeded() {
        TypedRequest request = new TypedRequest(1008);
        request.setState(6);
        UiEngine.initialize(resultList).dispatch(8042, new Object[] { request }, this);
    }
}
