/*
 * Fills the chooser's context menu with Delete under item id 2, then Give Feedback under item id
 * 5, in that order. A menu selection handler receives these ids when the user picks an item.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.ContextMenu;
import android.view.View;

import com.alvedor.DROIDRAZR.R;

class EditContextMenuBuilder
    implements android.view.View.OnCreateContextMenuListener
{

    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        menu.add(0, 2, 0, R.string.IDS_DELETE);
        menu.add(0, 5, 1, R.string.IDS_GIVE_FEEDBACK);
    }

    final LocWizardChooseListActivity activity;

    EditContextMenuBuilder(LocWizardChooseListActivity activity)
    {
        this.activity = activity;
    }
}
