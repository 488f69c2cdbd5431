/*
 * When executed, builds a new search request for the activity reached through owner.action and
 * passes it to that activity's dispatchSearch. The request copies the activity's search condition,
 * or asks for the current GPS position when the condition is null.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import com.jalnetec.app.atlasbook.core.request.SearchRequest2;
import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class DefaultSearchTask extends PurchaseHandler {

    final CountryLookupAction owner;

    DefaultSearchTask(CountryLookupAction anOwner) {
        owner = anOwner;
    }

    @Override
    public void execute() {
        SearchRequest2 req = new SearchRequest2();
        if (owner.action.activity.searchCondition == null) {
            req.setUseCurrentGps(true);
        } else {
            owner.action.activity.searchCondition.copyTo(req);
        }
        owner.action.activity.dispatchSearch(req);
    }

}
