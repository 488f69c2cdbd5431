/*
 * Result-list request that, once its base step succeeds, issues a new search through the list's
 * UiEngine as action 8045, with this task receiving the reply.
 */
package com.jalnetec.app.atlasbook.search;

import android.os.Handler;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.SearchRequest;

class AddressSearchTask extends ResultListRequest {
    private final AddressResultList list;

    AddressSearchTask(AddressResultList addressResultList, Handler handler) {
        super(addressResultList, handler);
        list = addressResultList;
    }

    @Override
    protected void onSucceeded() {
        SearchRequest searchRequest = new SearchRequest();
        // Only the state is set on the request before it is dispatched.
        searchRequest.setState(6);
        UiEngine.initialize(list).dispatch(8045,
                new Object[] { searchRequest }, this);

    }

}
