/*
 * On click, hides the spinner and submits the typed keyword as a new kind-9 SearchItem through the
 * same path as a selected suggestion.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.view.View;

class NewSearchClickListener implements View.OnClickListener {
    final SingleSearchActivity activity;

    NewSearchClickListener(SingleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.hideSpinner();
        SearchItem item = new SearchItem();
        item.setKind(SearchItem.KIND_9);
        // The detail stays at the empty string set by the SearchItem constructor.
        item.setKeyword(this.activity.getSearchKeyword());
        this.activity.onSuggestionSelected(item);
    }
}
