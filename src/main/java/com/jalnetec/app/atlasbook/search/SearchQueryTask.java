/*
 * Starts the view's search: when searchRequested is set and the board has a selected category, the
 * search uses that category's code; otherwise it starts with an empty string. ResetListener sets
 * the flag and BusinessSearchSourceImpl.reset clears it.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;
import com.jalnetec.app.atlasbook.config.Category2;

class SearchQueryTask extends PurchaseHandler
{
    final FindBusinessView view;

    SearchQueryTask(FindBusinessView paramFindBusinessView)
    {
        this.view = paramFindBusinessView;
    }

    public void execute()
    {
        Category2 localCategory2 = this.view.categoryBoard.getSelectedCategory();
        if ((this.view.searchRequested) && (localCategory2 != null))
        {
            this.view.startSearch(this.view.categoryBoard.getSelectedCategory().getCode());
            return;
        }
        this.view.startSearch("");
    }
}
