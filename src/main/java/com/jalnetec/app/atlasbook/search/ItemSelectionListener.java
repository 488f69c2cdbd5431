package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.atlasbook.config.Category2;

/**
 * Stores the category of the bound item view as the view's current search category.
 */
class ItemSelectionListener
        implements ResultItemBinder
{
    final FindBusinessView view;

    ItemSelectionListener(FindBusinessView paramFindBusinessView)
    {
        this.view = paramFindBusinessView;
    }

    public void onItemViewBound(View paramView, Category2 paramCategory2)
    {
        this.view.searchCategory = paramCategory2;
    }
}
