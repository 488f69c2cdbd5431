/*
 * Result-list request for MovieResultList. On success it builds a TypedRequest with 1009, sets
 * state 6, and dispatches it under code 8040 with itself as the callback.
 */
package com.jalnetec.app.atlasbook.search;

import android.os.Handler;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.TypedRequest;

class MovieResultLoader extends ResultListRequest {

    MovieResultLoader(MovieResultList activity, Handler handler) {
        super(activity, handler);
        this.list = activity;
    }

    @Override
    protected void onSucceeded() {
        TypedRequest req = new TypedRequest(1009);
        req.setState(6);

        UiEngine.initialize(MovieResultLoader.this.list).dispatch(8040,
                new Object[] {req}, MovieResultLoader.this);

    }

    final MovieResultList list;
}
