/*
 * PurchaseHandler that, when executed, starts a business search on the FindMySearchActivity using
 * the HistoryRecord given at construction.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.data.HistoryRecord;
import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class FindSearchCompletion extends PurchaseHandler {
    private final HistoryRecord source;
    final FindMySearchActivity activity;

    FindSearchCompletion(FindMySearchActivity activity, HistoryRecord record) {
        this.activity = activity;
        source = record;
    }

    @Override
    public void execute() {
        this.activity.startBusSearch(source);
    }
}
