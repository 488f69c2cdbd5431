/*
 * Makes the left D-pad key step the category board back one level by calling goBack, and only on
 * the key-down action.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class CategoryBoardKeyListener implements OnKeyListener
{
    //
    // Fields
    //

    final CategoryBoard board;


    //
    // Constructors
    //

    CategoryBoardKeyListener(CategoryBoard i_board)
    {
        this.board = i_board;
    }


    //
    // Public
    //

    @Override
    public boolean onKey(View i_v, int i_keyCode, KeyEvent i_event)
    {
        if (i_keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
        {
            if (i_event.getAction() == KeyEvent.ACTION_DOWN)
            {
                board.goBack();
            }
        }
        // Returning false leaves the event unconsumed, so the view's default left-key handling
        // still runs; the key-up of the same press is ignored here, so one press steps back once.
        return false;
    }

}
