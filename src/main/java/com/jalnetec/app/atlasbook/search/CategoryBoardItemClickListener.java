/*
 * Forwards taps on the root category list to the board: the tapped position indexes
 * board.rootItems, and the row view, the category and the position are handed to onRootSelected.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.jalnetec.app.atlasbook.config.Category2;

class CategoryBoardItemClickListener implements OnItemClickListener
{
    //
    // Fields
    //

    final CategoryBoard board;


    //
    // Constructors
    //

    CategoryBoardItemClickListener(CategoryBoard i_board)
    {
        this.board = i_board;
    }


    //
    // Public
    //

    @Override
    public void onItemClick(AdapterView<?> i_parent, View i_selected,
            int i_position, long i_id)
    {
        // The cast assumes rootItems holds Category2 entries in the same order as the list rows,
        // so a row position maps straight to its category.
        Category2 root = (Category2) board.rootItems.get(i_position);
        board.onRootSelected(i_selected, root, i_position);
    }

}
