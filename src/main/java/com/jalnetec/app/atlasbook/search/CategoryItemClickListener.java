package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.config.Category2;

class CategoryItemClickListener
        implements AdapterView.OnItemClickListener
{
    final CategoryBoard board;

    CategoryItemClickListener(CategoryBoard paramCategoryBoard)
    {
        this.board = paramCategoryBoard;
    }

    /**
     * Looks up the category by position in the sub items and passes it on as the selected leaf.
     */
    public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        Category2 localCategory2 = (Category2)this.board.subItems.get(paramInt);
        this.board.onLeafSelected(paramView, localCategory2, paramInt);
    }
}
