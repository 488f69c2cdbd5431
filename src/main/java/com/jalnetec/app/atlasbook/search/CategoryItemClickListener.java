/*
 * Forwards a tap in the category board's sub list to onLeafSelected, using the Category2 at the
 * same index in subItems, so subItems must match the list rows position by position.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.config.Category2;

class CategoryItemClickListener
        implements AdapterView.OnItemClickListener
{
    final CategoryBoard board;

    CategoryItemClickListener(CategoryBoard board)
    {
        this.board = board;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Category2 category = (Category2)this.board.subItems.get(position);
        this.board.onLeafSelected(view, category, position);
    }
}
