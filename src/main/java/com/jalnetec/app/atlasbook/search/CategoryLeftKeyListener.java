/*
 * Key handler for the board's sub list: a D-pad left press calls goBack, and a right press opens
 * the selected sub category by simulating a click, but only when that category has children.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.KeyEvent;
import android.view.View;

import com.jalnetec.app.atlasbook.config.Category2;

class CategoryLeftKeyListener
        implements View.OnKeyListener
{
    final CategoryBoard board;

    CategoryLeftKeyListener(CategoryBoard board)
    {
        this.board = board;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && (event.getAction() == KeyEvent.ACTION_DOWN))
            this.board.goBack();
        if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
            int position = this.board.subList.getSelectedPosition();
            // A negative position is skipped before subItems is indexed.
            if ((position >= 0) && (((Category2)this.board.subItems.get(position)).getChildCount() > 0))
                this.board.subList.getListView().performItemClick(view, position, 0L);
        }
        // Returning false leaves the key event unconsumed, so default key handling still runs.
        return false;
    }
}
