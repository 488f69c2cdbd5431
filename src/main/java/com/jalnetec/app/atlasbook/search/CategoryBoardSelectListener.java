/*
 * Handles a tap on the leaf category list. The tapped position indexes board.leafItems, the board
 * records that leaf through selectCategory, and then any registered category listener is told
 * which row view now shows the leaf.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.jalnetec.app.atlasbook.config.Category2;

class CategoryBoardSelectListener implements OnItemClickListener
{
    //
    // Fields
    //

    final CategoryBoard board;


    //
    // Constructors
    //

    CategoryBoardSelectListener(CategoryBoard i_board)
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
        Category2 leaf = (Category2) board.leafItems.get(i_position);
        board.selectCategory(i_selected, leaf, 2,
                i_position);

        // The listener is optional; with none set, the selection is still recorded by
        // selectCategory above.
        if (board.categoryListener != null)
        {
            board.categoryListener.onItemViewBound(i_selected, leaf);
        }
    }

}
