/*
 * Keeps the activity's cursor-backed list in step with the search text: each change closes the
 * last query cursor and runs a new query for the current text, and clearing the text reloads the
 * full list.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CursorAdapter;

/**
 * Text watcher for the text change for cursor to query a list of
 * new filtered names to be shown
 *
 */
class LocWizardTextWatcher implements TextWatcher {
    Cursor cursor;
    final LocWizardChooseListActivity activity;

    LocWizardTextWatcher(LocWizardChooseListActivity activity){
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
        // Only an empty text triggers a reload, and whether the country was changed picks between
        // the country search and the search results.
        if ("".equals(s.toString())) {
            if (activity.isCountryChanged()) {
                activity.loadCountrySearch();
            } else {
                activity.loadSearchResults();
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // close prev cursor
        if ((cursor != null) && !cursor.isClosed()){
            cursor.close();
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The list adapter must be a CursorAdapter or the cast fails; the cursor kept here is the
        // one closed before the next change.
        if (activity.listView != null) {
            cursor = ((CursorAdapter) activity.listView.getListAdapter()).runQueryOnBackgroundThread(s);
        }
    }
}
