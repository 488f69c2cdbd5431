/*
 * Connects the search-result hooks of SingleSearchResultHandler to a SingleSearchActivity. Each
 * override reads or changes one piece of that activity's state, so the handler's flow drives the
 * activity's keyword, pending-suggestion and back-key state.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;

class ActivitySearchFlow extends SingleSearchResultHandler {
    final SingleSearchActivity searchActivity;

    ActivitySearchFlow(SingleSearchActivity activity, BaseActivity baseActivity, Handler handler) {
        super(baseActivity, handler);
        this.searchActivity = activity;
    }

    @Override
    protected boolean isFromMap() {
        return searchActivity.fromMap;
    }

    @Override
    protected void onSearchReset() {
        searchActivity.clearKeyword();
    }

    @Override
    protected void onSearchEnd() {
        searchActivity.clearSuggestionPending();
    }

    /**
     * After results arrive, the activity's currently selected suggestion is passed back to its
     * shareSuggestion method.
     */
    @Override
    protected void onResultsReceived() {
        searchActivity.shareSuggestion(searchActivity.selectedSuggestion);
    }

    /**
     * Turning off the activity's backEnabled flag during cleanup changes how the activity treats
     * the back key afterwards.
     */
    @Override
    protected void onSearchCleanup() {
        searchActivity.backEnabled = false;
    }

    /**
     * The keyword is read live from the activity each time, not stored in this class.
     */
    @Override
    protected String getOriginalKeyword() {
        return searchActivity.getSearchKeyword();
    }
}
