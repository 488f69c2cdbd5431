/*
 * A PurchaseHandler whose execute builds a search from the search box's current keyword, flags it
 * to use the current GPS position, and submits it through that same search box.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import com.jalnetec.app.atlasbook.core.request.SearchRequest2;
import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class CountrySearchAction extends PurchaseHandler {
    final CountrySearchTask task;

    CountrySearchAction(CountrySearchTask task) {
        this.task = task;
    }

    @Override
    public void execute() {
        SearchRequest2 request = new SearchRequest2();
        // The keyword is read when execute runs, not when this object is built.
        request.setKeyWord(task.bridge.searchBox.getKeyword());
        request.setUseCurrentGps(true);
        task.bridge.searchBox.search(request);
    }
}
