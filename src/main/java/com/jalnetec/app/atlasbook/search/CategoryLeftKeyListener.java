package com.jalnetec.app.atlasbook.search;

import android.view.KeyEvent;
import android.view.View;

import com.jalnetec.app.atlasbook.config.Category2;

/**
 * D-pad left (21) goes back. D-pad right (22) opens the selected sub item, but only if it has
 * children. Both act only on key down (0).
 */
class CategoryLeftKeyListener
        implements View.OnKeyListener
{
    final CategoryBoard board;

    CategoryLeftKeyListener(CategoryBoard paramCategoryBoard)
    {
        this.board = paramCategoryBoard;
    }

    public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
    {
        if ((paramInt == 21) && (paramKeyEvent.getAction() == 0))
            this.board.goBack();
        if ((paramInt == 22) && (paramKeyEvent.getAction() == 0))
        {
            int i = this.board.subList.getSelectedPosition();
            if ((i >= 0) && (((Category2)this.board.subItems.get(i)).getChildCount() > 0))
                this.board.subList.getListView().performItemClick(paramView, i, 0L);
        }
        // Returns false, so the key event still reaches other handlers.
        return false;
    }
}
