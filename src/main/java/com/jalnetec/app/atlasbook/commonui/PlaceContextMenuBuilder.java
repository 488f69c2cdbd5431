/*
 * Builds the place context menu only when AppStateHolder.currentIndex is 1, adding Edit under item
 * id 0, Delete under 1 and Give Feedback under 5, in that order. Any other index leaves the menu
 * with no items.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.ContextMenu;
import android.view.View;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.alvedor.DROIDRAZR.R;

class PlaceContextMenuBuilder
    implements android.view.View.OnCreateContextMenuListener
{

    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        if(AppStateHolder.currentIndex == 1)
        {
            menu.add(0, 0, 0, R.string.IDS_EDIT);
            menu.add(0, 1, 1, R.string.IDS_DELETE);
            menu.add(0, 5, 2, R.string.IDS_GIVE_FEEDBACK);
        }
    }

    final LocWizardChooseListActivity activity;

    PlaceContextMenuBuilder(LocWizardChooseListActivity activity)
    {
        this.activity = activity;
    }
}
