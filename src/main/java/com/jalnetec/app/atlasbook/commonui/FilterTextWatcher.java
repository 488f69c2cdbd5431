package com.jalnetec.app.atlasbook.commonui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

/**
 * Watches for text change in the filter text field and refilters the suggestions.
 *
 */
class FilterTextWatcher implements TextWatcher {
    /**
     * Every keystroke reruns the owner's filter with the same index, names, ids and list given at
     * construction.
     */
    final SearchFilter2 owner;// The filter to run on each change

    final int index;

    final String[] names;

    final int[] ids;
    final ArrayList strings;

    /**
     * Constructs an object.
     *
     * @param dlg
     *            the filter to run on each text change
     */
    FilterTextWatcher(SearchFilter2 dlg, int which, String[] names, int[] id, ArrayList list) {
        super();
        owner = dlg;
        index = which;
        this.names = names;
        ids = id;
        strings = list;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // do nothing
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change, including deletions, so the filter always reflects the full
        // current text rather than the edited span.
        owner.filterWithSimpleAdapter(index, names, ids, strings);
    }


}
