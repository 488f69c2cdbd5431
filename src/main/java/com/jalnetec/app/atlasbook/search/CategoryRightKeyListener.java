package com.jalnetec.app.atlasbook.search;

import android.view.KeyEvent;
import android.view.View;

import com.jalnetec.app.atlasbook.config.Category2;

class CategoryRightKeyListener
        implements View.OnKeyListener
{
    final CategoryBoard board;

    CategoryRightKeyListener(CategoryBoard paramCategoryBoard)
    {
        this.board = paramCategoryBoard;
    }

    public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
    {
        // On d-pad right key down, the selected root item opens only if it has children.
        if ((paramInt == 22) && (paramKeyEvent.getAction() == 0))
        {
            int i = this.board.rootList.getSelectedPosition();
            // The position must be above 0, so the first root item is never opened this way.
            if ((i > 0) && (((Category2)this.board.rootItems.get(i)).getChildCount() > 0))
                this.board.rootList.getListView().performItemClick(paramView, i, 0L);
        }
        return false;
    }
}
