/*
 * Key handler for the board's root list: a D-pad right press on the selected root category
 * simulates a click on it, but only when that category has children.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.KeyEvent;
import android.view.View;

import com.jalnetec.app.atlasbook.config.Category2;

class CategoryRightKeyListener
        implements View.OnKeyListener
{
    final CategoryBoard board;

    CategoryRightKeyListener(CategoryBoard board)
    {
        this.board = board;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
            int position = this.board.rootList.getSelectedPosition();
            // Unlike the sub list handler, the check is position > 0, so the first root item is
            // never opened this way.
            if ((position > 0) && (((Category2)this.board.rootItems.get(position)).getChildCount() > 0))
                this.board.rootList.getListView().performItemClick(view, position, 0L);
        }
        // The event is never consumed.
        return false;
    }
}
