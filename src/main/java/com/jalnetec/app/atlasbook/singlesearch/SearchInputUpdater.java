/*
 * Refreshes suggestions and the soft keyboard for the current keyword. A non-empty keyword filters
 * the existing suggestions or loads new ones when there are none. The keyboard is hidden only in
 * landscape with an empty keyword, and shown in every other case.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.content.res.Configuration;
import android.view.inputmethod.InputMethodManager;

import com.jalnetec.util.StringUtil;

class SearchInputUpdater implements Runnable {
    final SingleSearchActivity activity;

    SearchInputUpdater(SingleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String query = this.activity.getSearchKeyword();
        if (!StringUtil.stringEmpty(query)) {
            // A count of zero means nothing has loaded yet, so suggestions are fetched instead of
            // filtered.
            if (this.activity.suggestionAdapter.getCount() > 0) {
                this.activity.filterSuggestions();
            } else {
                this.activity.loadSuggestions();
            }
        }

        // Portrait with an empty keyword still reaches showSoftInput below.
        if ((this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                && (StringUtil.stringEmpty(query))) {
            this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.searchBox.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }

        this.activity.inputMethodManager.showSoftInput(this.activity.searchBox, 0);
    }
}
