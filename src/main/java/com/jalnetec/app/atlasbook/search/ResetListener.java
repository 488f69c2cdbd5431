/*
 * On refresh, sets searchRequested so that the next SearchQueryTask uses the selected category's
 * code, and clears the search box's parameter provider.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.singlesearch.SearchItem;

class ResetListener
        implements Refreshable
{
    final FindBusinessView view;

    ResetListener(FindBusinessView view)
    {
        this.view = view;
    }

    public void refresh()
    {
        this.view.searchRequested = true;
        this.view.searchBox.setSearchParamProvider((SearchItem) null);
    }
}
