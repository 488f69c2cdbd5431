package com.jalnetec.app.atlasbook.search;

import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.singlesearch.SingleSearchResultHandler;

/**
 * Search result handler that asks the activity whether it still accepts results when they come in.
 */
class FindMySearchQueryTask extends SingleSearchResultHandler {
    private final FindMySearchActivity searchActivity;

    FindMySearchQueryTask(FindMySearchActivity findMySearchActivity, BaseActivity activity,
            Handler dialogs) {
        super(activity, dialogs);
        searchActivity = findMySearchActivity;
    }

    @Override
    protected void onResultsReceived() {
        searchActivity.acceptsResults();
    }

    @Override
    protected String getOriginalKeyword()
    {
        // The keyword is read from the search box when the call happens, so later edits are picked
        // up.
        return searchActivity.searchText.getText().toString();
    }

}
