/*
 * Builds the long-press menu for the chooser's list rows. Entries are added only while the shared
 * AppStateHolder.currentIndex equals 1; for any other value the menu stays empty.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.ContextMenu;
import android.view.View;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.alvedor.DROIDRAZR.R;

class ChooseListContextMenuListener implements View.OnCreateContextMenuListener {
    final LocWizardChooseListActivity activity;

    ChooseListContextMenuListener(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu,
            View view, ContextMenu.ContextMenuInfo menuInfo) {
        // Item ids 0, 1 and 5 are what getItemId returns when an entry is picked. The third
        // argument sets display order 0, 1, 2, so feedback is listed last.
        if (AppStateHolder.currentIndex == 1) {
            menu.add(0, 0, 0, R.string.IDS_EDIT);
            menu.add(0, 1, 1, R.string.IDS_DELETE);
            menu.add(0, 5, 2, R.string.IDS_GIVE_FEEDBACK);
        }
    }
}
