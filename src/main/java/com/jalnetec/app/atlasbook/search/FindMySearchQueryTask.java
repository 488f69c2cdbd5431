package com.jalnetec.app.atlasbook.search;

import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.singlesearch.SingleSearchResultHandler;

/**
 * Search result handler that posts privacy feedback when results come in.
 */
class FindMySearchQueryTask extends SingleSearchResultHandler {
    private final FindMySearchActivity activity9;

    FindMySearchQueryTask(FindMySearchActivity findMySearchActivity, BaseActivity activity,
            Handler dialogs) {
        super(activity, dialogs);
        activity9 = findMySearchActivity;
    }

    @Override
    protected void onResultsReceived() {
        activity9.postPrivacyFeedback();
    }

    @Override
    protected String getOriginalKeyword()
    {
        // The keyword is read from the search box when the call happens, so later edits are picked
        // up.
        return activity9.searchText.getText().toString();
    }

}
