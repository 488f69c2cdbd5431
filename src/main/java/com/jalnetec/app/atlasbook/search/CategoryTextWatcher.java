/*
 * Reapplies the result filter on every text change, passing the position, names, ids and items
 * captured at construction, so each pass filters the same source arrays. The before and after
 * hooks do nothing.
 */
package com.jalnetec.app.atlasbook.search;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

class CategoryTextWatcher
        implements TextWatcher
{
    final ResultTextFilter filter;
    final int position;
    final String[] names;
    final int[] ids;
    final ArrayList items;

    CategoryTextWatcher(ResultTextFilter filter, int position, String[] names, int[] ids, ArrayList items)
    {
        this.filter = filter;
        this.position = position;
        this.names = names;
        this.ids = ids;
        this.items = items;
    }

    public void afterTextChanged(Editable s)
    {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        this.filter.applyListFilter(position, names, ids, items);
    }
}
