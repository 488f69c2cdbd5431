package com.jalnetec.app.atlasbook.search;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

/**
 * Reapplies the list filter on every text change. The position, names, ids and items are fixed
 * when the watcher is built.
 */
class CategoryTextWatcher
        implements TextWatcher
{
    final ResultTextFilter filter;
    final int position;
    final String[] names;
    final int[] ids;
    final ArrayList items;

    CategoryTextWatcher(ResultTextFilter paramResultTextFilter, int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt, ArrayList paramArrayList)
    {
        this.filter = paramResultTextFilter;
        this.position = paramInt;
        this.names = paramArrayOfString;
        this.ids = paramArrayOfInt;
        this.items = paramArrayList;
    }

    public void afterTextChanged(Editable paramEditable)
    {
    }

    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
        this.filter.applyListFilter(position, names, ids, items);
    }
}
