/*
 * Calls SearchFilter2.filterAirports on every text change, ignoring what changed, because the
 * filter reads the EditText itself. position is passed on as the filter's layout resource ID, and
 * items, list and starred airports are the fixed data given when the watcher is built.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.List;

class SearchFilterTextWatcher implements TextWatcher {
    final SearchFilter2 filter;
    final int position;
    final String[] items;
    final List list;
    final ArrayList starredAirports;
    SearchFilterTextWatcher(SearchFilter2 filter, int position, String[] items, List list, ArrayList starredAirports) {
        this.filter = filter;
        this.position = position;
        this.items = items;
        this.list = list;
        this.starredAirports = starredAirports;
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        filter.filterAirports(position, items, list, starredAirports);
    }
}
