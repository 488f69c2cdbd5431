/*
 * Connects text input to a ResultTextFilter. Every text change calls applyTextFilter with the
 * layout resource and names fixed at construction; the before and after callbacks do nothing.
 */
package com.jalnetec.app.atlasbook.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reapplies the text filter on every text change. The layout and names are fixed when the
 * watcher is built.
 */
class TextFilterWatcher
        implements TextWatcher
{
    final ResultTextFilter filter;
    final int resource;
    final String[] names;

    TextFilterWatcher(ResultTextFilter filter, int resource, String[] names)
    {
        this.filter = filter;
        this.resource = resource;
        this.names = names;
    }

    public void afterTextChanged(Editable s)
    {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Runs on every character typed or deleted, so the filter is reapplied each time.
        this.filter.applyTextFilter(resource, names);
    }
}
