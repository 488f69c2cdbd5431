/*
 * Reapplies a filter over a fixed list of strings while the user types.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refilters a plain string list on every change of the filter text field.
 */
class SimpleFilterTextWatcher implements TextWatcher {
    final SearchFilter2 owner;

    /**
     * Identifies which list the owner filters.
     */
    final int resID;

    /**
     * The full, unfiltered list; each filter pass starts from it.
     */
    final String[] items;

    SimpleFilterTextWatcher(SearchFilter2 owner, int resID, String[] items) {
        this.owner = owner;
        this.resID = resID;
        this.items = items;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including deletions, so the list always matches the current text.
        owner.filterSimple(resID, items);
    }
}
