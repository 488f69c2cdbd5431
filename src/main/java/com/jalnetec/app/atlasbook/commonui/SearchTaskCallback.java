/*
 * Connects the choose list's request dialogs and results to the activity.
 */
package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.SearchRequest;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;

/**
 * Request dialogs and results of the choose list's searches: an airport search (resultPending
 * set) goes to the airport result handling, a geocoded address to the address result handling.
 */
class SearchTaskCallback extends RequestDialogTask {
    /**
     * The activity supplies the handler, the dialogs, and the resultPending flag.
     */
    final LocWizardChooseListActivity activity;

    SearchTaskCallback(LocWizardChooseListActivity activity) {
        // The activity's handler is passed on, so that callbacks run on its thread.
        super(activity, activity.handler);
        this.activity = activity;
    }

    @Override
    protected void onResultReceived(int id, SearchRequestBase request) {
        // resultPending is set only by the airport search button; the address path leaves it
        // false.
        if (activity.resultPending) {
            // Both branches cast to CacheHandle, so a different SearchRequestBase type would throw
            // here.
            activity.handleAirportResult((CacheHandle) request);
        } else {
            activity.showSearchResult((CacheHandle) request);
        }
    }

    @Override
    protected void onStateChanged(int dialogId) {
        // The dialogs belong to the activity, so showing them goes through showDialog.
        activity.showDialog(dialogId);
    }

    @Override
    protected void onStateExited(int dialogId) {
        // removeDialog rather than dismissDialog, so the activity keeps no cached dialog.
        activity.removeDialog(dialogId);
    }

    /**
     * Cancelling sends a request of type 6 through dispatch code 8045, as LocWizardProgressTask does.
     */
    @Override
    protected void onCancelRequest() {
        // A new SearchRequest whose state marks it as a cancel.
        SearchRequest sr = new SearchRequest();
        sr.setState(6);
        // Passing this as the callback sends the cancel's statuses back through this task.
        UiEngine.initialize(activity).dispatch(8045, new Object[] { sr }, this);
    }
}
