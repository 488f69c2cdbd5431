/*
 * Builds the long-press context menu for rows of the gas result list. It adds six actions in a
 * fixed display order, unless the pressed row has no item.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.alvedor.DROIDRAZR.R;

class GasContextMenuBuilder implements View.OnCreateContextMenuListener {
    final GasResultList list;

    GasContextMenuBuilder(GasResultList window) {
        list = window;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The cast relies on the menu being registered on an AdapterView, which supplies
        // AdapterContextMenuInfo.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        if (list.listAdapter.getItem(info.position) == null) {
            return;
        }

        // Item ids and display order differ, for example Go has id 1 but is shown first and Map
        // has id 0 but is shown second. Menu handling must therefore key on the id, not the
        // position.
        menu.add(0, 1, 1, R.string.IDS_GO_EXCL);
        menu.add(0, 0, 2, R.string.IDS_MAP);
        menu.add(0, 4, 3, R.string.IDS_PLAN_TRIP);
        menu.add(0, 3, 4, R.string.IDS_SHARE);
        menu.add(0, 2, 5, R.string.IDS_ADD_TO_FAVORITES);

        menu.add(0, 5, 6, R.string.IDS_GIVE_FEEDBACK);
    }
};
