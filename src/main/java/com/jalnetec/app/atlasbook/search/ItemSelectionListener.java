/*
 * Whenever a category row is bound, stores its Category2 as the view's searchCategory, so the
 * category bound last becomes the search category.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.atlasbook.config.Category2;

class ItemSelectionListener
        implements ResultItemBinder
{
    final FindBusinessView view;

    ItemSelectionListener(FindBusinessView view)
    {
        this.view = view;
    }

    public void onItemViewBound(View itemView, Category2 category)
    {
        this.view.searchCategory = category;
    }
}
