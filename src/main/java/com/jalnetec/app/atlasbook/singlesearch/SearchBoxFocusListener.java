/*
 * Focus listener that hides the soft keyboard whenever the search box's text view gains focus;
 * losing focus does nothing.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchBoxFocusListener implements View.OnFocusChangeListener {
    final SingleSearchBox box;

    SearchBoxFocusListener(SingleSearchBox box) {
        this.box = box;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // "input_method" is the standard Android service name for the InputMethodManager.
        InputMethodManager inputMethodManager = (InputMethodManager) this.box.activity.getSystemService("input_method");
        if (hasFocus) {
            inputMethodManager.hideSoftInputFromWindow(this.box.searchText.getWindowToken(), 0);
        }
    }
}
