/*
 * Result-list request for business lists with an empty success hook; SingleSearchResultTask
 * overrides it with a follow-up dispatch.
 */
package com.jalnetec.app.atlasbook.search;

import android.os.Handler;

class BusinessResultTask extends ResultListRequest {

    final AbsBusinessResultList list;

    BusinessResultTask(AbsBusinessResultList l, Handler h) {
        super(l, h);
        this.list = l;
    }

    @Override
    protected void onSucceeded() {
    }
}
