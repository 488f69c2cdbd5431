/*
 * Builds a new search request each time a search is asked for and hands it to the activity's
 * startSearchThread. It copies the activity's stored search condition, or asks for the current GPS
 * position when no condition is stored.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import com.jalnetec.app.atlasbook.core.request.SearchRequest2;

class ActivitySearchCallback implements SearchRequestCallback {

    final SingleSearchActivity owner;

    ActivitySearchCallback(SingleSearchActivity anOwner) {
        owner = anOwner;
    }

    @Override
    public void onSearchRequest() {
        SearchRequest2 req = new SearchRequest2();
        if (owner.searchCondition == null) {
            req.setUseCurrentGps(true);
        } else {
            owner.searchCondition.copyTo(req);
        }

        owner.startSearchThread(req);
    }

}
