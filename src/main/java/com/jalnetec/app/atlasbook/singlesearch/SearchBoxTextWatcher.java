/*
 * Calls SingleSearchBox.updateClearButton on every change of the search text, including changes
 * that empty it. The before-change and after-change hooks are empty, so each edit triggers exactly
 * one update.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the search box's buttons and text size in step with whether it holds text.
 */
class SearchBoxTextWatcher implements TextWatcher {
    final SingleSearchBox box;

    SearchBoxTextWatcher(SingleSearchBox box) {
        this.box = box;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        box.updateClearButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
